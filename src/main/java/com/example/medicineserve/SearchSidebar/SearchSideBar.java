/*
 * Builds one flat row list from three caller-supplied lists and shows it in a ListView beside a
 * vertical letter strip. Each setter stores its list and listener, then calls rebuild, which
 * regenerates every row. Rebuild adds the selected group, then the hot group, then members sorted
 * by initial letter and name. At each new initial it opens a header row and a strip letter. Each
 * strip letter is tagged with its header's row position, so a touch on the strip selects that
 * position. Item clicks go to the listener of the row's group, with the row's index in that
 * group's original list.
 */
package com.example.medicineserve.SearchSidebar;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 按首字母分组的选择列表：上方依次是“当前选择”“热门”两组（有数据时），再按名称首字母（汉字取拼音首字母）
 * A-Z 分组，其余归入 #；右侧字母条点一下或拖动即跳到该组。点击一项回调 onItemClickListener。
 */
public class SearchSideBar extends LinearLayout {

    /**
     * GB2312 一级汉字按拼音排列，这是各声母第一个字的区位码，用来取汉字的拼音首字母
     */
    private static final int[] GB_BOUNDS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
            0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /**
     * Has one letter per range in GB_BOUNDS, which holds one more entry than this string has
     * letters, so GB_BOUNDS[i + 1] in letterOf stays inside the array. Letters missing from this
     * string can never come out of the range search.
     */
    private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    private final ListView listView;
    private final LinearLayout letterBar;
    /**
     * The single source for both the adapter and the click handler; rebuild clears and refills it,
     * so a position is only valid until the next setter call.
     */
    private final List<Row> rows = new ArrayList<Row>();
    private final RowAdapter adapter = new RowAdapter();

    /**
     * The three lists are kept by reference and read only during rebuild, so later edits to a
     * caller's list show up only after another setter call.
     */
    private List<ContactSortModel> members = new ArrayList<ContactSortModel>();
    private List<ContactSortModel> hotMembers = new ArrayList<ContactSortModel>();
    private List<ContactSortModel> selectMembers = new ArrayList<ContactSortModel>();
    /**
     * Each row copies its group's listener at rebuild time, so a listener passed to one setter
     * fires only for rows built from that setter's list.
     */
    private onItemClickListener membersListener, hotListener, selectListener;

    public SearchSideBar(Context context) {
        this(context, null);
    }

    public SearchSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        // The adapter disables header rows, and the model check here skips them too. The callback
        // gets the row's index in its own source list, not the ListView position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Row row = rows.get(position);
                if (row.model != null && row.listener != null) {
                    row.listener.onItem(row.index, row.model);
                }
            }
        });
        // Width 0 with weight 1 gives the list all the width that the content-sized letter strip,
        // added next, leaves over.
        addView(listView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        letterBar = new LinearLayout(context);
        letterBar.setOrientation(VERTICAL);
        letterBar.setGravity(Gravity.CENTER);
        letterBar.setPadding(dp(6), 0, dp(6), 0);
        letterBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true claims the whole gesture, so the strip also receives move events
                // and dragging keeps jumping as the finger crosses letters.
                jumpToLetterAt(event.getY());
                return true;
            }
        });
        addView(letterBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setMembers(List<ContactSortModel> list, onItemClickListener listener) {
        // A null list becomes an empty one, so that group simply yields no rows.
        members = list == null ? new ArrayList<ContactSortModel>() : list;
        membersListener = listener;
        rebuild();
    }

    public void setHotMembers(List<ContactSortModel> list, onItemClickListener listener) {
        hotMembers = list == null ? new ArrayList<ContactSortModel>() : list;
        hotListener = listener;
        rebuild();
    }

    public void setSelectMembers(List<ContactSortModel> list, onItemClickListener listener) {
        selectMembers = list == null ? new ArrayList<ContactSortModel>() : list;
        selectListener = listener;
        rebuild();
    }

    private void rebuild() {
        rows.clear();
        // The selected and hot groups come first and get no strip letter, so the strip only
        // reaches the A-Z and # sections.
        addGroup("当前选择", selectMembers, selectListener);
        addGroup("热门", hotMembers, hotListener);

        List<Row> sorted = new ArrayList<Row>();
        for (int i = 0; i < members.size(); i++) {
            ContactSortModel m = members.get(i);
            // The index i is the member's position in the caller's list before sorting, which is
            // what the click listener later receives.
            sorted.add(new Row(null, m, i, membersListener, letterOf(m.getName())));
        }
        final Collator collator = Collator.getInstance(Locale.CHINA);
        // Swapping # for { works because { has a higher char code than every uppercase letter, so
        // plain string comparison puts that group last.
        Collections.sort(sorted, new Comparator<Row>() {
            @Override
            public int compare(Row a, Row b) {
                // # 排在 A-Z 后面
                int c = a.letter.replace("#", "{").compareTo(b.letter.replace("#", "{"));
                // Ties on the letter fall back to Chinese-locale collation of names;
                // String.valueOf turns a null name into the text "null" instead of throwing.
                return c != 0 ? c : collator.compare(String.valueOf(a.model.getName()), String.valueOf(b.model.getName()));
            }
        });
        // The strip is cleared in the same pass that refills rows, so its tags never point at
        // positions from an earlier build.
        letterBar.removeAllViews();
        String last = null;
        for (Row row : sorted) {
            // Since sorted is grouped by letter, each letter opens one header, and its position
            // becomes the strip tag. For example, one selected member plus names starting A, A, B
            // give rows 当前选择, member, A header at 2, A, A, B header at 5, B.
            if (!row.letter.equals(last)) {
                last = row.letter;
                rows.add(new Row(last, null, -1, null, last));
                TextView letter = new TextView(getContext());
                letter.setText(last);
                letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                letter.setGravity(Gravity.CENTER);
                letter.setTag(rows.size() - 1);
                letterBar.addView(letter);
            }
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
    }

    private void addGroup(String title, List<ContactSortModel> list, onItemClickListener listener) {
        // An empty list adds nothing, not even its title row; otherwise members keep the list's
        // order and their index in it.
        if (list.isEmpty()) {
            return;
        }
        rows.add(new Row(title, null, -1, null, title));
        for (int i = 0; i < list.size(); i++) {
            rows.add(new Row(null, list.get(i), i, listener, title));
        }
    }

    private void jumpToLetterAt(float y) {
        for (int i = 0; i < letterBar.getChildCount(); i++) {
            View letter = letterBar.getChildAt(i);
            // y and each child's top and bottom are all in the strip's own coordinates. A y in the
            // padding gap above or below the centred letters matches nothing, and the list stays
            // where it is.
            if (y >= letter.getTop() && y < letter.getBottom()) {
                // The tag was stored as an autoboxed int in rebuild, so the Integer cast holds.
                listView.setSelection((Integer) letter.getTag());
                return;
            }
        }
    }

    /**
     * 名称首字母：英文字母取其大写，GB2312 一级汉字取拼音首字母，其余为 #
     */
    static String letterOf(String name) {
        // Null and empty names both go to #.
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char c = name.charAt(0);
        // Only ASCII letters map directly; other Latin letters fall through to the GBK check.
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        // Characters that GBK does not encode as exactly two bytes skip the range search and end
        // at #.
        byte[] b = String.valueOf(c).getBytes(Charset.forName("GBK"));
        if (b.length == 2) {
            // The & 0xFF masks undo sign extension of Java's signed bytes; without them a byte
            // like 0xB0 would read as -80 and spoil the code.
            int code = ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
            // Finds the half-open range [GB_BOUNDS[i], GB_BOUNDS[i+1]) holding the code. For
            // example, 0xB0B0 lies between the first two bounds and gives A. A code below the
            // first bound, or at or above the last, gives #.
            for (int i = 0; i < GB_LETTERS.length(); i++) {
                if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) {
                    return String.valueOf(GB_LETTERS.charAt(i));
                }
            }
        }
        return "#";
    }

    /**
     * Adding 0.5 before the cast rounds to nearest: 6 dp at density 0.75 is 4.5, plus 0.5 gives 5.
     */
    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 列表的一行：title 不为空是分组标题，否则是一个成员（index 为它在传入列表中的下标）
     */
    private static class Row {
        final String title;
        final ContactSortModel model;
        /**
         * -1 on header rows.
         */
        final int index;
        final onItemClickListener listener;
        /**
         * The initial for sorted members and the group title for selected and hot members; on
         * header rows it equals the title.
         */
        final String letter;

        Row(String title, ContactSortModel model, int index, onItemClickListener listener, String letter) {
            this.title = title;
            this.model = model;
            this.index = index;
            this.listener = listener;
            this.letter = letter;
        }
    }

    /**
     * Two view types keep headers and items in separate recycle pools, which is what makes the
     * TextView and LinearLayout casts of convertView in getView hold.
     */
    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).title != null ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            // Disabled headers take no clicks and show no press highlight.
            return rows.get(position).title == null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = rows.get(position);
            Context context = parent.getContext();
            if (row.title != null) {
                TextView title = convertView == null ? new TextView(context) : (TextView) convertView;
                title.setPadding(dp(12), dp(4), dp(12), dp(4));
                title.setBackgroundColor(Color.parseColor("#EEEEEE"));
                title.setText(row.title);
                return title;
            }
            // A new item view is built once as a logo at child 0 and a name at child 1; the
            // rebinding below relies on that order.
            LinearLayout item = (LinearLayout) convertView;
            if (item == null) {
                item = new LinearLayout(context);
                item.setGravity(Gravity.CENTER_VERTICAL);
                item.setPadding(dp(12), dp(10), dp(12), dp(10));
                ImageView logo = new ImageView(context);
                item.addView(logo, new LayoutParams(dp(20), dp(20)));
                TextView name = new TextView(context);
                name.setPadding(dp(10), 0, 0, 0);
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                item.addView(name);
            }
            ImageView logo = (ImageView) item.getChildAt(0);
            String logoUri = row.model.logo;
            // The private logo field can be read here because the model is nested in the same
            // outer class. An empty or null logo hides the image, and the visibility is reset on
            // every bind, so a recycled view shows no stale logo.
            logo.setVisibility(TextUtils.isEmpty(logoUri) ? GONE : VISIBLE);
            if (!TextUtils.isEmpty(logoUri)) {
                logo.setImageURI(Uri.parse(logoUri));
            }
            ((TextView) item.getChildAt(1)).setText(row.model.getName());
            return item;
        }
    }

    /**
     * Only name and logo are read in this class: name drives the initial letter, sort order and
     * label, and logo drives the row image.
     */
    public static class ContactSortModel {
        private int ID;
        private String name;
        private String companyName;
        private String logo;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }

    /**
     * position is the model's index in the list handed to the matching setter.
     */
    public interface onItemClickListener {
        void onItem(int position, ContactSortModel model);
    }
}
