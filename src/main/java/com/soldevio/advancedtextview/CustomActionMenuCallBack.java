package com.soldevio.advancedtextview;

/**
 * Lets an ActionMenu user build a custom menu and receive clicks on its items.
 */
public interface CustomActionMenuCallBack {
    /**
     * Create callback
     *
     * @param mActionMenu The ActionMenu object.
     * @return true if you want to create a custom ActionMenu.
     */
    boolean onCreateCustomActionMenu(ActionMenu mActionMenu);

    /**
     * Custom menu item callback
     *
     * @param title Custom menu item title
     * @param selectedText The text that has been selected
     */
    void onCustomActionItemClicked(String title, String selectedText);
}
