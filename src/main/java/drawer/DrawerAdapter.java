/*
 * A RecyclerView adapter that inflates one row layout per entry, binds the title and icon from a
 * DrawerItem list, and forwards taps to a DrawerMenuListener. selectedItem is read only during
 * binding. After changing it, the caller must notify the adapter so that the old and new rows
 * repaint.
 */
package drawer;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.RaldaDex.ValentinesMessages.R;

import java.util.List;

/**
 * Drawer rows. The row at selectedItem is drawn in the accent colour; a tap reports the row index
 * to listener.
 */
public final class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {
    public final List<DrawerItem> items;
    /**
     * Must be set before the first tap; a null listener throws inside the click lambda.
     */
    public DrawerMenuListener listener;
    /**
     * Defaults to 0, so the first row is highlighted until it is set.
     */
    public int selectedItem;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        public ViewHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.drawer_icon);
            title = view.findViewById(R.id.drawer_title);
        }
    }

    public DrawerAdapter(List<DrawerItem> items) {
        // The list is kept by reference; changes to it appear only after the adapter is notified.
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_drawer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DrawerItem item = items.get(position);
        holder.title.setText(item.text);
        holder.icon.setImageDrawable(item.drawable);
        // Both colours are set on every bind because rows are recycled; otherwise a reused row
        // could keep the accent colour.
        holder.title.setTextColor(position == selectedItem ? holder.itemView.getResources().getColor(R.color.myAccentColor) : Color.BLACK);
        // The position is read at tap time, so it stays right after inserts or moves; it can be
        // NO_POSITION (-1) during a layout change.
        holder.itemView.setOnClickListener(v -> listener.onDrawerItemSelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
