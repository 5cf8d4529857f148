/*
 * Shows a list of Country objects as rows labelled with the country name and reports a tapped
 * country to the screen. onBindViewHolder stores each row's Country in its holder, and the
 * holder's click handler reads that stored Country. The listener then gets its id, name and code
 * in that order.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cymenia.chat.dating.app.R;

import java.util.ArrayList;

import listeners.CountrySelectListener;
import models.Country;

/**
 * Country list rows. A tap calls back the screen that holds the list, which implements
 * CountrySelectListener.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {
    /**
     * Held by reference, not copied, so edits to this list appear only after the adapter is
     * notified.
     */
    public ArrayList<Country> countries;

    public class CountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public Country country;

        public CountryViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.country_name);
            view.setOnClickListener(this);
        }

        /**
         * The row's context must implement CountrySelectListener or the cast throws
         * ClassCastException; id, name and code come from the Country last bound to this holder.
         */
        @Override
        public void onClick(View view) {
            ((CountrySelectListener) view.getContext()).onCountrySelected(this.country.id, this.country.name, this.country.code);
        }
    }

    public CountryAdapter(ArrayList<Country> countries) {
        this.countries = countries;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.country_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        holder.country = this.countries.get(position);
        holder.nameView.setText(holder.country.name);
    }

    @Override
    public int getItemCount() {
        return this.countries.size();
    }
}
