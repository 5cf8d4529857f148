/*
 * Shows a list of City objects as rows labelled with the city name and reports a tapped row's city
 * name to the screen. onBindViewHolder stores each row's City in its holder, and the holder's
 * click handler reads that stored City. A tap therefore reports whichever city was last bound to
 * that recycled holder.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cymenia.chat.dating.app.R;

import java.util.ArrayList;

import listeners.CitySelectListener;
import models.City;

/**
 * City list rows. A tap calls back the screen that holds the list, which implements
 * CitySelectListener.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
    /**
     * Held by reference, not copied, so changes to this list appear only after the adapter is
     * notified.
     */
    public ArrayList<City> cities;

    public class CityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public City city;

        public CityViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.city_name);
            view.setOnClickListener(this);
        }

        /**
         * The row's context is cast to CitySelectListener, so a list shown in a context that
         * doesn't implement it throws ClassCastException on tap.
         */
        @Override
        public void onClick(View view) {
            ((CitySelectListener) view.getContext()).onCitySelected(this.city.name);
        }
    }

    public CityAdapter(ArrayList<City> cities) {
        this.cities = cities;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        return new CityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        holder.city = this.cities.get(position);
        holder.nameView.setText(holder.city.name);
    }

    @Override
    public int getItemCount() {
        return this.cities.size();
    }
}
