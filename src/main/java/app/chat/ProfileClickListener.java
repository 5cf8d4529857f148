/*
 * Handles taps on the profile's visitors and likes rows. When mode is 1 it reads every row of the
 * last_views table into a list, hands the list to an adapter in a bottom sheet titled visitors or
 * likes, and shows the sheet. Any other mode shows a CookieBar prompt whose action opens the
 * premium screen through PremiumRedirectCallback. The visitors branch reads through
 * ViewsDatabaseHelper and builds VisitorItems, and the likes branch reads through
 * LikesDatabaseHelper and builds LikeItems. Apart from that, the two branches follow the same
 * steps.
 */
package app.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import cymenia.chat.dating.app.R;

import org.aviran.cookiebar2.CookieBar;

import history.LikeAdapter;
import history.LikeItem;
import history.LikesDatabaseHelper;
import history.VisitorAdapter;
import history.VisitorItem;
import history.ViewsDatabaseHelper;

import java.util.ArrayList;
import java.util.Objects;

public final class ProfileClickListener implements View.OnClickListener {
    /**
     * Chooses the list kind; ProfileBindTask uses 0 for the visitors row and 1 for the likes row.
     */
    public final int type;
    public final ProfileFragment fragment;
    /**
     * Value 1 opens the list sheet; every other value, including DEFAULT_MODE 0, shows the premium
     * prompt instead.
     */
    public final int mode;

    // type 0 lists visitors, any other type lists likes
    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                ProfileFragment fragment = this.fragment;
                int mode = this.mode;
                int defaultMode = ProfileFragment.DEFAULT_MODE;
                // Fails fast with a NullPointerException if the listener was built without a
                // fragment, before getContext or getActivity is called.
                Objects.requireNonNull(fragment);
                if (mode == 1) {
                    BottomSheetDialog dialog = new BottomSheetDialog(fragment.getContext());

                    // A dim amount of 0 leaves the screen behind the sheet undarkened; the null
                    // check skips this when the dialog has no window.
                    if (dialog.getWindow() != null)
                        dialog.getWindow().setDimAmount(0);

                    dialog.setContentView(R.layout.bs_list_items);

                    // Both views come from bs_list_items, so setContentView must run before these
                    // lookups or they return null.
                    RecyclerView recyclerView = dialog.findViewById(R.id.recycler_items);
                    TextView textView = dialog.findViewById(R.id.text_items);

                    ArrayList<VisitorItem> items = new ArrayList<>();

                    textView.setText(R.string.visitors);

                    ViewsDatabaseHelper databaseHelper = new ViewsDatabaseHelper(fragment.getContext());
                    SQLiteDatabase db = databaseHelper.getWritableDatabase();

                    items.clear();

                    ArrayList<VisitorItem> viewItemList = new ArrayList<>();
                    // Reads all rows with no ordering; on an empty table moveToFirst returns
                    // false, the loop is skipped and the sheet opens with an empty list.
                    Cursor cursor = db.rawQuery("SELECT * FROM last_views", null);
                    if (cursor.moveToFirst()) {
                        do {
                            // Each row must have id, name, profile and date columns; the values
                            // become one VisitorItem in row order.
                            int id = cursor.getInt(cursor.getColumnIndex("id"));
                            String name = cursor.getString(cursor.getColumnIndex("name"));
                            String profile = cursor.getString(cursor.getColumnIndex("profile"));
                            String date = cursor.getString(cursor.getColumnIndex("date"));
                            viewItemList.add(new VisitorItem(id, name, profile, date));
                        } while (cursor.moveToNext());
                    }

                    // The cursor is closed once every row is copied into the list, so the adapter
                    // works only from the in-memory items.
                    cursor.close();

                    items.addAll(viewItemList);

                    VisitorAdapter adapter = new VisitorAdapter(items);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));

                    // The helper is closed after the query, so the database is not held open while
                    // the sheet is shown.
                    databaseHelper.close();

                    dialog.show();
                } else {
                    // Non-premium path: the bottom CookieBar shows the premium-only title and
                    // message for 3000 ms, and its action button runs PremiumRedirectCallback.
                    CookieBar.Builder alertDialog =
                            CookieBar.build(fragment.getActivity());

                    alertDialog.setTitle(R.string.exclusive_for_premium_members);

                    alertDialog.setMessageColor(R.color.sub_color_light);
                    alertDialog.setTitleColor(R.color.item_color);
                    alertDialog.setBackgroundColor(R.color.colorBlackLight);

                    alertDialog.setMessage(R.string.this_feature_is_only_available_to_premium_members);
                    alertDialog.setCookiePosition(Gravity.BOTTOM);
                    alertDialog.setActionColor(R.color.item_color);

                    alertDialog.setAction(R.string.become_premium, new PremiumRedirectCallback(fragment, 0));

                    alertDialog.setDuration(3000);

                    alertDialog.show();
                }
                break;
            default:
                fragment = this.fragment;
                mode = this.mode;
                defaultMode = ProfileFragment.DEFAULT_MODE;
                Objects.requireNonNull(fragment);
                // Same mode rule as the visitors branch: 1 opens the list, and anything else shows
                // the prompt.
                if (mode == 1) {
                    BottomSheetDialog dialog = new BottomSheetDialog(fragment.getContext());

                    if (dialog.getWindow() != null)
                        dialog.getWindow().setDimAmount(0);

                    dialog.setContentView(R.layout.bs_list_items);

                    RecyclerView recyclerView = dialog.findViewById(R.id.recycler_items);
                    TextView textView = dialog.findViewById(R.id.text_items);

                    ArrayList<LikeItem> items = new ArrayList<>();

                    textView.setText(R.string.likes);

                    LikesDatabaseHelper databaseHelper = new LikesDatabaseHelper(fragment.getContext());
                    SQLiteDatabase db = databaseHelper.getWritableDatabase();

                    items.clear();

                    ArrayList<LikeItem> viewItemList = new ArrayList<>();
                    // Queries the last_views table through the likes database helper and builds a
                    // LikeItem from each row with the same four columns.
                    Cursor cursor = db.rawQuery("SELECT * FROM last_views", null);
                    if (cursor.moveToFirst()) {
                        do {
                            int id = cursor.getInt(cursor.getColumnIndex("id"));
                            String name = cursor.getString(cursor.getColumnIndex("name"));
                            String profile = cursor.getString(cursor.getColumnIndex("profile"));
                            String date = cursor.getString(cursor.getColumnIndex("date"));
                            viewItemList.add(new LikeItem(id, name, profile, date));
                        } while (cursor.moveToNext());
                    }

                    cursor.close();

                    items.addAll(viewItemList);

                    LikeAdapter adapter = new LikeAdapter(items);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));

                    databaseHelper.close();

                    dialog.show();
                } else {
                    // Same prompt as the visitors branch, except the callback gets type 1 and the
                    // bar stays for 5000 ms.
                    CookieBar.Builder alertDialog =
                            CookieBar.build(fragment.getActivity());

                    alertDialog.setTitle(R.string.exclusive_for_premium_members);

                    alertDialog.setMessageColor(R.color.sub_color_light);
                    alertDialog.setTitleColor(R.color.item_color);
                    alertDialog.setBackgroundColor(R.color.colorBlackLight);

                    alertDialog.setMessage(R.string.this_feature_is_only_available_to_premium_members);
                    alertDialog.setCookiePosition(Gravity.BOTTOM);
                    alertDialog.setActionColor(R.color.item_color);

                    alertDialog.setAction(R.string.become_premium, new PremiumRedirectCallback(fragment, 1));

                    alertDialog.setDuration(5000);

                    alertDialog.show();
                }
                break;
        }
    }

    /**
     * Note the parameter order: mode comes before type, and ProfileBindTask passes its position as
     * mode.
     */
    public ProfileClickListener(ProfileFragment fragment, int mode, int type) {
        this.type = type;
        this.fragment = fragment;
        this.mode = mode;
    }
}
