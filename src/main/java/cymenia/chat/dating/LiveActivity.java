/*
 * Shows the live screen by inflating its layout on creation, and adds no other behaviour.
 */
package cymenia.chat.dating;

import android.os.Bundle;

import cymenia.chat.dating.app.R;

import androidx.appcompat.app.AppCompatActivity;

public class LiveActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live);
    }
}
