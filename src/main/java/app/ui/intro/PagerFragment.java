/*
 * One intro pager page, chosen by the type string set in newInstance. Type "1" shows the editor
 * image and label, "2" the text-and-sticker page, and any other value the fast-and-slow-motion
 * page. Tapping the image opens NikssPicker from the hosting activity with the pair of numbers
 * tied to that page: pages 1 and 2 pass the same pair, and the motion page passes a different one.
 */
package app.ui.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.video.magician.R;
import com.video.niksspicker.NikssPicker;

public final class PagerFragment extends Fragment {
    public TextView textView;
    public ImageView imageView;

    /**
     * Defaults to "0", which falls through to the final else branch and shows the motion page.
     */
    public String type = "0";

    public static PagerFragment newInstance(String type) {
        PagerFragment fragment = new PagerFragment();
        fragment.type = type;
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Retaining the instance keeps the type field across activity recreation, since type is
        // not stored in an arguments bundle.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each branch below sets the image, the label and the tap action together, so a new page
        // type needs its own branch with all three.
        View view = inflater.inflate(R.layout.fragment_pager_layout, container, false);
        imageView = view.findViewById(R.id.root);
        textView = view.findViewById(R.id.tv_text);
        if(type.equals("1")) {
            imageView.setImageResource(R.mipmap.pager_editor);
            textView.setText("Video Editor");
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NikssPicker.startPicker(getActivity(), 54, 7);
                }
            });
        }else if(type.equals("2")) {
            imageView.setImageResource(R.mipmap.pager_sticker);
            textView.setText("Add Text And\nSticker");
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NikssPicker.startPicker(getActivity(), 54, 7);
                }
            });
        }else {
            imageView.setImageResource(R.mipmap.pager_motion);
            textView.setText("Fast and Slow\nMotion");
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NikssPicker.startPicker(getActivity(), 51, 1);
                }
            });
        }
        return view;
    }
}
