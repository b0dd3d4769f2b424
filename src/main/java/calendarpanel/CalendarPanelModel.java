/*
 * Holds the items shown in the month grid, stored twice: a Vector in insertion order for indexed
 * access, and a TreeSet ordered by start date then description for duplicate checks. Each mutator
 * updates both collections so they stay in step. The start and end dates are the displayed range,
 * set from outside, and getSelectDate reports the start.
 */
package calendarpanel;

import java.util.ArrayList;
import java.util.Date;
import java.util.EventListener;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.jbundle.util.calendarpanel.event.MyListSelectionListener;
import org.jbundle.util.calendarpanel.model.CalendarItem;
import org.jbundle.util.calendarpanel.model.swing.AbstractCalendarModel;

public class CalendarPanelModel extends AbstractCalendarModel {
	private static final long serialVersionUID = 1L;

	private Vector<CalendarPanelItem> items;

	/**
	 * Sorted by compareTo, so two items with the same start date and description occupy a single
	 * entry.
	 */
	private Set<CalendarPanelItem> itemSet;

	private Date startDate;

	private Date endDate;

	public CalendarPanelModel()
	{
		super();
		items = new Vector<CalendarPanelItem>();
		itemSet = new TreeSet<CalendarPanelItem>();
	}

	/**
	 * Registration is skipped when the same instance is already present; a listener of another
	 * type fails the cast with ClassCastException.
	 */
	public void addMySelectionListener(EventListener eventListener)
	{
		if (!contains(eventListener))
			listenerList.add(MyListSelectionListener.class, (MyListSelectionListener)eventListener);
	}
	
	private boolean contains(EventListener eventListener) {
		EventListener[] eventListenerList = listenerList.getListeners(MyListSelectionListener.class);
		if (eventListenerList == null)
			return false;
		for (EventListener listener: eventListenerList)
			if (listener == eventListener)
				return true;
		return false;
	}

	public void free() {
		items.clear();
		itemSet.clear();
	}

	public CalendarItem getItem(int index)
	{
		return items.elementAt(index);
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * Get the currently selected date or object(depending on the model)
	 * @return The starting selected date or object.
	 */
	public Date getSelectDate()
	{
		return startDate;
	}

	/**
	 * Get the header icon (if any) that is displayed for every column.
	 * @return the icon or null if none
	 */
	public ImageIcon getHeaderIcon()
	{
		return null;
	}

	/**
	 * Get the total number of rows in this grid.
	 * @return the number of rows.
	 */
	public int getRowCount()
	{
		return items.size();
	}

	/**
	 * An equal item replaces the stored one and moves to the end: adding a second item with the
	 * same start and description leaves one entry, the new one, in last position.
	 */
	public void addItem(CalendarPanelItem item)
	{
		if (itemSet.contains(item))
		{
			items.remove(item);
			itemSet.remove(item);
		}

		items.addElement(item);
		itemSet.add(item);
	}

	public CalendarPanelItem[] getItems() {
		return items.toArray(new CalendarPanelItem[items.size()]);
	}

	/**
	 * Matches with Date.equals, which compares exact milliseconds, so an item at another time of
	 * the same day is not returned.
	 */
	public CalendarPanelItem[] getItems(Date date) {
		List<CalendarPanelItem> listItems = new ArrayList<CalendarPanelItem>();
		for (CalendarPanelItem item: items)
			if (item.getStartDate().equals(date))
				listItems.add(item);

		return listItems.toArray(new CalendarPanelItem[listItems.size()]);
	}

	/**
	 * Remove this item.
	 */
	public CalendarPanelItem removeItem(int iIndex)
	{
		// Vector.remove throws ArrayIndexOutOfBoundsException for an index outside 0 to size-1.
		CalendarPanelItem item = items.remove(iIndex);
		if (item != null)
			itemSet.remove(item);

		return item;
	}

	/**
	 * Remove this item.
	 */
	public void removeItem(CalendarPanelItem item)
	{
		items.remove(item);
		itemSet.remove(item);
	}

}
