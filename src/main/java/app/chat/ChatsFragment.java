/*
 * Hosts the chat section. It inflates its layout, gives the message button the shared
 * ViewClickListener, and places a new MessagesFragment in the content container through the child
 * fragment manager every time the view is created. onAttach keeps the activity in a field, and it
 * runs before onCreateView.
 */
package app.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callbacks.ViewClickListener;

import cymenia.chat.dating.app.R;

public class ChatsFragment extends Fragment {
    public Activity activity;
    public View rootView;
    public TextView flowButton;
    public TextView messageButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chats, container, false);
        messageButton = rootView.findViewById(R.id.message);
        flowButton = rootView.findViewById(R.id.flow);
        // The fragment itself is handed to the shared listener, so that listener can reach the
        // fields set here.
        messageButton.setOnClickListener(new ViewClickListener(this));
        MessagesFragment messagesFragment = new MessagesFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The transaction uses replace, so recreating the view swaps out any child already in the
        // container instead of stacking a second one.
        fragmentTransaction.replace(R.id.frgament_content, messagesFragment);
        fragmentTransaction.commit();
        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

}
