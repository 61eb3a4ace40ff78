/*
 * Groups two empty contracts: a marker interface and a view type extending BaseView.
 */
package app.model;

import base.BaseView;

public interface ItemTypes {

    interface ItemMarker {
    }

    interface ItemType extends BaseView {
    }

}
