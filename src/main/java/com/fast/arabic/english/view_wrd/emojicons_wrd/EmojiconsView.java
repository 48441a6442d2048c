/*
 * Builds a fixed list of emoji strings from code points when constructed and shows them through a
 * BaseAdapter of centred TextViews. The adapter and the item click handler read the same list, so
 * a tapped position always maps to the emoji drawn there. The tapped Emojicon goes to the listener
 * if one is set.
 */
package com.fast.arabic.english.view_wrd.emojicons_wrd;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.fast.arabic.english.view_wrd.emojicons_wrd.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of common emoji. Tapping one hands its Emojicon to the OnEmojiconClickedListener.
 */
public class EmojiconsView extends GridView {
    /**
     * 40 code points shown in this order; each is above 0xFFFF, so each becomes two chars.
     */
    private static final int[] CODE_POINTS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60D, 0x1F618, 0x1F60E, 0x1F914, 0x1F610, 0x1F611,
            0x1F644, 0x1F60F, 0x1F622, 0x1F62D, 0x1F621, 0x1F631, 0x1F634, 0x1F637,
            0x1F607, 0x1F917, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F44C, 0x1F4AA,
            0x1F44B, 0x1F525, 0x1F389, 0x1F381, 0x1F339, 0x1F31F, 0x1F496, 0x1F494
    };

    private final List<Emojicon> emojicons = new ArrayList<Emojicon>();
    private OnEmojiconClickedListener onEmojiconClickedListener;

    public EmojiconsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Character.toChars gives the surrogate pair for each code point, and new String turns it
        // into the text one Emojicon holds.
        for (int codePoint : CODE_POINTS) {
            this.emojicons.add(new Emojicon(new String(Character.toChars(codePoint))));
        }

        // The list is filled before the adapter is set, so the first layout already sees all 40
        // items.
        this.setAdapter(new EmojiconAdapter());
        this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (EmojiconsView.this.onEmojiconClickedListener != null) {
                    // position indexes the same list the adapter draws from, so it is always in
                    // range for the grid's items.
                    EmojiconsView.this.onEmojiconClickedListener.onEmojiconClicked(EmojiconsView.this.emojicons.get(position));
                }
            }
        });
    }

    public void setOnEmojiconClickedListener(OnEmojiconClickedListener listener) {
        this.onEmojiconClickedListener = listener;
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    /**
     * One centred TextView per emoji.
     */
    private class EmojiconAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return EmojiconsView.this.emojicons.size();
        }

        @Override
        public Object getItem(int position) {
            return EmojiconsView.this.emojicons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView emojiView;
            // A recycled TextView keeps its size and padding, so only its text is set below.
            if (convertView instanceof TextView) {
                emojiView = (TextView) convertView;
            } else {
                emojiView = new TextView(parent.getContext());
                emojiView.setGravity(Gravity.CENTER);
                emojiView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                // 6 dp turned into pixels for this screen, e.g. 12 px at a density of 2, above and
                // below the emoji.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, parent.getResources().getDisplayMetrics());
                emojiView.setPadding(0, padding, 0, padding);
            }

            // Set on every call, new or recycled, so a reused view never shows the emoji it held
            // before.
            emojiView.setText(EmojiconsView.this.emojicons.get(position).getEmoji());
            return emojiView;
        }
    }
}
