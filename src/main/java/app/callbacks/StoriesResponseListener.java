/*
 * Parses the stories response with Gson and posts its data list, wrapped in StoryListHolder, as a
 * sticky EventBus event.
 */
package app.callbacks;

import com.android.volley.Response;
import com.google.gson.Gson;

import cymenia.chat.dating.StoriesModel;
import org.greenrobot.eventbus.EventBus;

public class StoriesResponseListener implements Response.Listener{
    /**
     * owner is accepted but not kept.
     */
    public StoriesResponseListener(RequestQueueHolder owner) {
    }

    @Override
    public void onResponse(Object response) {
        String strResponse = (String) response;

        try {
            Gson gson = new Gson();
            StoriesModel model = gson.fromJson(strResponse, StoriesModel.class);

            // Any failure here, such as a parse error or a null model from an empty body, is
            // swallowed without logging, and nothing is posted.
            EventBus.getDefault().postSticky(new StoryListHolder(model.data));
        } catch (final Exception e1) {  }
    }
}
