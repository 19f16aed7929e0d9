/*
 * Joins several child adapters into one list, putting a header row keyed by a FirstPage before
 * each child's rows. Sections keep the order in which they were added. getItem, getItemViewType
 * and getView all find a row the same way: they walk the sections and subtract each section's size
 * (its child count plus one for the header) from the position until the position falls inside one
 * section. View type 0 is reserved for headers. Each child's own types are shifted by a running
 * offset so that types from different children never collide. Headers are reported as disabled, so
 * they cannot be clicked or selected.
 */
package me.welrorio.kz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentalor.appformwork.base.AppContext;
import com.rentalor.appformwork.base.AppMaterial;

import java.util.LinkedHashMap;
import java.util.Map;

import me.welrorio.kz.R;
import me.welrorio.kz.config.IntentAction;
import me.welrorio.kz.type.FirstPage;

public class SeparatedListAdapter extends BaseAdapter {

    /**
     * A LinkedHashMap keeps insertion order, which sets the order of the rows; putting an existing
     * key again replaces its adapter but keeps the section's place.
     */
    public final Map<FirstPage, Adapter> sections = new LinkedHashMap<FirstPage, Adapter>();
    public static final int TYPE_SECTION_HEADER = 0;
    private Context context;

    public SeparatedListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empties the sections without notifying observers, so the caller must refresh the list
     * itself.
     */
    public void clearData() {
        if (sections != null)
            sections.clear();
    }

    public void addSection(FirstPage section, Adapter adapter) {
        sections.put(section, adapter);
    }

    @Override
    public Object getItem(int position) {
        for (FirstPage section : sections.keySet()) {
            Adapter adapter = sections.get(section);
            // With section A holding 2 items and B holding 3, the sizes are 3 and 4. For position
            // 4, A does not match and the position drops to 1; in B, 1 is below 4, so the result
            // is B's item 0.
            int size = adapter.getCount() + 1;

            if (position == 0)
                return section;
            if (position < size)
                return adapter.getItem(position - 1);
            position -= size;
        }
        // Reached only when the position is at or past getCount.
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Adapter adapter : sections.values())
            total += adapter.getCount() + 1;
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // Starts at 1 to count the header type.
        int total = 1;
        for (Adapter adapter : sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Child types start after the header type 0. If A has 1 type and B has 2, A's rows get
        // type 1 and B's rows get 2 or 3, which matches getViewTypeCount of 4.
        int type = 1;
        for (FirstPage section : sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0)
                return TYPE_SECTION_HEADER;
            if (position < size)
                return type + adapter.getItemViewType(position - 1);

            position -= size;
            type += adapter.getViewTypeCount();
        }
        // -1 means the position is past the end.
        return -1;
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // A position past the end gets type -1 and is therefore reported as enabled.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Header views are inflated fresh on every call and ignore convertView; only child rows
        // get convertView, and because the header type differs, the ListView hands them only views
        // of a matching type.
        View firstCard = null;
        for (FirstPage section : sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0) {
                firstCard = View.inflate(context, R.layout.list_header, null);
                // A section whose name contains this text hides its whole title bar.
                if (section.getName().contains("图片")){
                    View rl = firstCard.findViewById(R.id.rlHeadTitle);
                    rl.setVisibility(View.GONE);
                }else{
                    TextView tvTitle = (TextView) firstCard.findViewById(R.id.tvTitle);
                    TextView tvMore = (TextView) firstCard.findViewById(R.id.tvMore);
                    tvTitle.setText(section.getName());
                    // Every titled section's "more" link opens ACTION_ALLJOB; the context must be
                    // an AppContext or the cast throws ClassCastException.
                    tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((AppContext) context).startActivityByKey(IntentAction.ACTION_ALLJOB);
                        }
                    });
                    // The part-time check is a separate if, so its styling applies and then the
                    // full-time/emergency chain is still tested; INVISIBLE hides the link but
                    // keeps its space in the layout.
                    if ("part_time_job".equals(section.getType())){
                        tvMore.setText(section.getMoreTitle());
                        tvMore.setTextColor(AppMaterial.COLOR_STATE(R.color.text_grey2 ,R.color.white));
                        tvMore.setBackgroundColor(Color.WHITE);
                    }
                    if ("full_time_job".equals(section.getType())){
                        tvMore.setText(section.getMoreTitle());
                        tvMore.setBackgroundDrawable(AppMaterial.BUTTON_BG_SOLID_CORNER());
                    }else if ("emergency_recruitement".equals(section.getType())){
                        tvMore.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            }
            if (position < size) {
                // Subtracting one skips the header, so the remainder is the child adapter's own
                // index.
                firstCard = adapter.getView(position - 1, convertView, parent);
                break;
            }
            // otherwise jump into next section
            position -= size;
        }

        return firstCard;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
