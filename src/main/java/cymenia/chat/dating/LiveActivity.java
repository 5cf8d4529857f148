package cymenia.chat.dating;

import android.os.Bundle;

import cymenia.chat.dating.app.R;

import base.BaseActivity;

/**
 * Only inflates activity_live; no views or listeners are wired here.
 */
public class LiveActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live);
    }
}
