/*
 * Builds an ExpandableGroup node whose children are also PaymentModel objects. The title and items
 * fields keep the same references passed to the constructor, and hasChild, type and isHeader start
 * as false or empty.
 */
package net.midemex.model;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class PaymentModel extends ExpandableGroup<PaymentModel> {

    public List<PaymentModel> items;
    public String title;

    public PaymentMethod method;

    public Boolean hasChild = false;

    public String type = "";

    public Boolean isHeader = false;

    public PaymentModel(String title, List<PaymentModel> items) {
        super(title, items);
        this.title = title;
        this.items = items;

    }
}
