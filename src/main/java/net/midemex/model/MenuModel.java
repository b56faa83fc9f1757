/*
 * Mixes a Simple XML menu record with app-side state: the annotated fields come from XML, while
 * visible and menuItem are set in code.
 */
package net.midemex.model;

import android.view.MenuItem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class MenuModel {
    @Element(name = "CdMenu", required = false)
    public int cdMenu;
    @Element(name = "DsMenu", required = false)
    public String dsMenu;
    @Element(name = "DsIcone", required = false)
    public String dsIcone;
    @Element(name = "DsURLRedireciona", required = false)
    public String dsURLRedireciona;
    @Element(name = "NrNotifica", required = false)
    public int nrNotifica;
    /**
     * Not mapped from XML; it starts as false until code sets it.
     */
    public Boolean visible = false;
    public MenuItem menuItem;

    /**
     * Simple XML builds instances through this constructor; without it, only the two-argument
     * constructor would exist.
     */
    public MenuModel() {

    }

    public MenuModel(int cdMenu, MenuItem menuItem) {
        this.cdMenu = cdMenu;
        this.menuItem = menuItem;
    }
}
