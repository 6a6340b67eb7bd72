package it.neokree.materialtabs;

/**
 * Stand-in for the tab library's listener: told when a tab is tapped.
 */
public interface MaterialTabListener {

    void onTabSelected(MaterialTab tab);

    void onTabReselected(MaterialTab tab);

    void onTabUnselected(MaterialTab tab);
}
