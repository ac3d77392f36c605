/*
 * Builds one photo page from its arguments: image path, title, caption and whether the caption
 * panel starts shown. newInstance puts these in the bundle, which survives recreation. The loader
 * is only a field and does not survive, so onCreateView makes one when none is set.
 * setCaptionVisible updates the stored argument and, while a view exists, the panel.
 */
package com.mivorio.dev648448.app730600;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, with its title and caption in a sliding panel.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ImageLoader imageLoader;
    private SlidingPanel captionPanel;

    public static PhotoViewerFragment newInstance(final String path, final String title, final String caption,
                                                  final boolean captionVisible, final ImageLoader imageLoader) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle arguments = new Bundle();
        arguments.putString(PATH, path);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(arguments);
        // Held only in this field, so a fragment the system recreates starts with a null loader.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);

        final String path = arguments.getString(PATH);
        final ImageView photo = view.findViewById(R.id.photo);
        // A page restored by the pager was not given the activity's loader.
        if (imageLoader == null) {
            imageLoader = ImageLoader.create(getActivity());
        }
        // The tag holds the path while the image may still arrive through ImageViewTarget. When
        // load returns a drawable at once, it is shown now and the tag is cleared.
        photo.setTag(path);
        final BitmapDrawable drawable = imageLoader.load(path, new ImageViewTarget(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // Long-pressing the photo opens the activity's context menu (wallpaper, share).
        getActivity().registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(arguments.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(arguments.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // false, so a page being built shows its panel state without animating. Only later toggles
        // can animate.
        captionPanel.setPanelShown(arguments.getBoolean(CAPTION_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so setCaptionVisible skips the panel of a destroyed view but
        // still updates the arguments.
        captionPanel = null;
    }

    /**
     * Kept in the arguments, so a page built or restored later shows the same state.
     */
    public final void setCaptionVisible(final boolean visible, final boolean animate) {
        // Written before the panel check, so the state is saved even while the page has no view.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        if (captionPanel != null) {
            captionPanel.setPanelShown(visible, animate);
        }
    }
}
