/*
 * Parses a JSON user list from the server into UserModel objects and places them in a
 * UserListFragment, choosing the target by mode. Mode 0 fills popularUsers and sets up a
 * horizontal list, and mode 1 fills normalUsers, sets up a three-column grid and stops the refresh
 * indicator. Any other mode appends unseen users to the existing grid for paging. Modes 0 and 1
 * skip the signed-in user and build a fresh adapter each time, while paging reuses gridAdapter and
 * sets the fragment's loading flag. The finally blocks hide disableBox on every path.
 */
package app.chat;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import app.models.UserModel;

import org.json.JSONException;

public final class UsersResponseListener implements Response.Listener<String> {

    public final UserListFragment fragment;
    /**
     * 0 fills the popular list, 1 rebuilds the grid, and any other value appends the next page.
     */
    public final int mode;

    public UsersResponseListener(UserListFragment fragment ,int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(String response) {
        if(mode == 0){

            try {
                // The body must be an object with a "data" array; if parsing fails midway, users
                // added before the error stay in the list but no new adapter is set.
                JSONArray data = new JSONObject(response).getJSONArray("data");
                // The notified range starts at 0, so popularUsers must be empty before this
                // response for the range to match the new items.
                int added = 0;
                for (int i = 0; i < data.length(); i++) {
                    JSONObject user = data.getJSONObject(i);
                    // skip the signed-in user
                    if (!fragment.prefs.getString("userid", null).equals(user.get("id").toString())) {
                        fragment.popularUsers.add(new UserModel(user.getInt("id"),
                                user.get("name").toString(),
                                user.get("image").toString(),
                                user.get("country").toString(),
                                user.get("city").toString(),
                                user.get("age").toString(),
                                user.get("type").toString(),
                                user.getInt("online")));
                        // Only kept users are counted; for 5 entries where one is the signed-in
                        // user, added is 4 and the notified range is positions 0 to 3.
                        added++;
                    }
                }
                // Each response makes a new adapter over the same list, replacing any earlier one.
                fragment.horizontalAdapter = fragment.new UserAdapter(fragment.popularUsers, true);
                // horizontal orientation, not reversed
                fragment.popularRecycler.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));
                fragment.popularRecycler.setItemAnimator(null);
                // remove previously added item decorations
                while (fragment.popularRecycler.getItemDecorationCount() > 0) {
                    fragment.popularRecycler.removeItemDecorationAt(0);
                }
                // add spacing scaled to the screen width
                fragment.popularRecycler.addItemDecoration(fragment.new HorizontalSpaceDecoration(UserListFragment.getScreenWidth() * 8 / 390));
                fragment.popularRecycler.setAdapter(fragment.horizontalAdapter);
                // notify the inserted item range
                fragment.horizontalAdapter.notifyItemRangeInserted(0, added);
                fragment.disableBox.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
                fragment.disableBox.setVisibility(View.GONE);
            } finally {
                fragment.disableBox.setVisibility(View.GONE);
            }

        } else if(mode == 1){

            try {
                JSONArray data = new JSONObject(response).getJSONArray("data");
                // The grid is made visible only when entries arrive; an empty array leaves its
                // visibility unchanged.
                if (data.length() > 0) {
                    fragment.userRecycler.setVisibility(View.VISIBLE);
                }
                // As in mode 0, the range starts at 0, so normalUsers must be empty before this
                // response.
                int added = 0;
                for (int i = 0; i < data.length(); i++) {
                    JSONObject user = data.getJSONObject(i);
                    // skip the signed-in user
                    if (!fragment.prefs.getString("userid", null).equals(user.get("id").toString())) {
                        fragment.normalUsers.add(new UserModel(user.getInt("id"),
                                user.get("name").toString(),
                                user.get("image").toString(),
                                user.get("country").toString(),
                                user.get("city").toString(),
                                user.get("age").toString(),
                                user.get("type").toString(),
                                user.getInt("online")));
                        added++;
                    }
                }
                fragment.gridAdapter = fragment.new UserAdapter(fragment.normalUsers, false);
                // Three columns per row.
                fragment.gridLayoutManager = new GridLayoutManager(fragment.getActivity(), 3);
                fragment.userRecycler.setLayoutManager(fragment.gridLayoutManager);
                fragment.userRecycler.setItemAnimator(null);
                // remove previously added item decorations
                while (fragment.userRecycler.getItemDecorationCount() > 0) {
                    fragment.userRecycler.removeItemDecorationAt(0);
                }
                // Unlike the horizontal list, the grid spacing is a fixed 8 rather than scaled to
                // the screen.
                fragment.userRecycler.addItemDecoration(fragment.new SpacingDecoration(8));
                fragment.userRecycler.setAdapter(fragment.gridAdapter);
                // The refresh indicator stops once the grid is rebuilt; finally stops it on errors.
                fragment.refreshLayout.setRefreshing(false);
                // notify the inserted item range
                fragment.gridAdapter.notifyItemRangeInserted(0, added);
                fragment.disableBox.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
                fragment.disableBox.setVisibility(View.GONE);
            } finally {
                fragment.disableBox.setVisibility(View.GONE);
                fragment.refreshLayout.setRefreshing(false);
            }

        }else {

            // next page: append only users that are not listed yet
            try {
                JSONArray data = new JSONObject(response).getJSONArray("data");
                boolean added = false;
                for (int i = 0; i < data.length(); i++) {
                    JSONObject user = data.getJSONObject(i);
                    boolean exists = false;
                    // Every listed user is compared by numeric id and the scan does not stop at a
                    // match; users added earlier in the same page are included, so a repeated id
                    // within one page is kept only once.
                    for (int j = 0; j < fragment.normalUsers.size(); j++) {
                        try {
                            if (fragment.normalUsers.get(j).id == user.getInt("id")) {
                                exists = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!exists) {
                        fragment.normalUsers.add(new UserModel(user.getInt("id"),
                                user.get("name").toString(),
                                user.get("image").toString(),
                                user.get("country").toString(),
                                user.get("city").toString(),
                                user.get("age").toString(),
                                user.get("type").toString(),
                                user.getInt("online")));
                        // notify the inserted item
                        fragment.gridAdapter.notifyItemRangeInserted(fragment.normalUsers.size() - 1, 1);
                        fragment.disableBox.setVisibility(View.GONE);
                        added = true;
                    }
                }
                // A page that added nobody sets loading to true and shows a long toast; at least
                // one new user sets it to false.
                if (!added) {
                    fragment.loading = true;
                    Toast.makeText(fragment.getContext(),
                            "Listenin sonuna geldiniz! Ayarlardan arama kriterlerinizi de\u011fi\u015ftirebilirsiniz.",
                            Toast.LENGTH_LONG).show();
                } else {
                    fragment.loading = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                fragment.disableBox.setVisibility(View.GONE);
            } finally {
                fragment.disableBox.setVisibility(View.GONE);
            }

        }
    }
}
