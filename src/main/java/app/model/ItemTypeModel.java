/*
 * Presenter for the ItemType view, also tagged as ItemMarker, adding no members.
 */
package app.model;

import base.BasePresenter;

public class ItemTypeModel extends BasePresenter<ItemTypes.ItemType> implements ItemTypes.ItemMarker {
}
