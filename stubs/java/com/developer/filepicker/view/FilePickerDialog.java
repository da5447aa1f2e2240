// Stand-in for the unserved FilePicker library (com.developer.filepicker): only the members this app calls.
package com.developer.filepicker.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.developer.filepicker.controller.DialogSelectionListener;
import com.developer.filepicker.model.DialogConfigs;
import com.developer.filepicker.model.DialogProperties;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the folders and the matching files of a folder. Tapping a folder opens it, ".." goes up
 * (not above root). Tapping a file picks it; a folder is picked by a tap with DIR_SELECT or a
 * long press with FILE_AND_DIR_SELECT. Picking calls the listener and closes the dialog.
 */
public class FilePickerDialog extends Dialog {

    private final DialogProperties properties;
    private DialogSelectionListener listener;
    private ListView listView;
    private File current;
    private final List<File> shown = new ArrayList<>();

    public FilePickerDialog(Context context, DialogProperties properties) {
        super(context);
        this.properties = properties;
    }

    public FilePickerDialog(Context context, DialogProperties properties, int themeResId) {
        super(context, themeResId);
        this.properties = properties;
    }

    public void setDialogSelectionListener(DialogSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(getContext());
        setContentView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A tap picks at once and closes the dialog, unlike the library, which marks the item and
        // sends the choice only when its Select button is pressed.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File f = shown.get(position);
            if (f == null) {
                open(current.getParentFile());
            } else if (f.isDirectory() && properties.selection_type != DialogConfigs.DIR_SELECT) {
                open(f);
            } else {
                pick(f);
            }
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            File f = shown.get(position);
            if (f != null && f.isDirectory() && properties.selection_type != DialogConfigs.FILE_SELECT) {
                pick(f);
                return true;
            }
            return false;
        });
        File start = properties.root;
        if (properties.offset != null && properties.offset.isDirectory()
                && properties.offset.getAbsolutePath().startsWith(properties.root.getAbsolutePath())) {
            start = properties.offset;
        }
        if (start == null || !start.canRead()) {
            start = properties.error_dir;
        }
        open(start);
    }

    private void open(File dir) {
        if (dir == null) {
            return;
        }
        current = dir;
        shown.clear();
        List<String> names = new ArrayList<>();
        if (properties.root != null && !dir.getAbsolutePath().equals(properties.root.getAbsolutePath())
                && dir.getParentFile() != null) {
            shown.add(null);
            names.add("..");
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File f : files) {
                if (!properties.show_hidden_files && f.getName().startsWith(".")) {
                    continue;
                }
                if (f.isFile() && (properties.selection_type == DialogConfigs.DIR_SELECT || !matches(f))) {
                    continue;
                }
                shown.add(f);
                names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    private boolean matches(File f) {
        if (properties.extensions == null || properties.extensions.length == 0) {
            return true;
        }
        String name = f.getName().toLowerCase();
        for (String ext : properties.extensions) {
            if (ext != null && name.endsWith("." + ext.toLowerCase().replaceFirst("^\\.", ""))) {
                return true;
            }
        }
        return false;
    }

    private void pick(File f) {
        if (listener != null) {
            // Always exactly one path, because selection_mode is never read, unlike the library,
            // where MULTI_MODE lets several items be checked before they are sent.
            listener.onSelectedFilePaths(new String[]{f.getAbsolutePath()});
        }
        dismiss();
    }
}
