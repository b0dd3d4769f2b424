package calendarpanel;

import java.util.Calendar;
import java.util.Date;

import javax.swing.Icon;

import org.jbundle.util.calendarpanel.model.CalendarConstants;
import org.jbundle.util.calendarpanel.model.CalendarItem;

/**
 * One calendar line item to be displayed on a calendar display. contains a start date, end date, description, meal description, icons and colors.
 * 
 */
public class CalendarPanelItem implements CalendarItem, Comparable<CalendarPanelItem> {
	/**
	 * Shared by every item and used only by setEndDate to work out the default end date.
	 */
	private static Calendar calendar = Calendar.getInstance();

	private Date startDate;
	private Date endDate;
	private String description;
	private String mealDescription;
	private Icon iconStart;
	private Icon iconEnd;
	private int highlightColor;
	private int selectColor;

	/**
	 * Constructor.
	 */
	public CalendarPanelItem(Date date, String description) {
		// A null end date makes the end default to one day after the start; there are no icons and
		// both colors are 0.
		this(date, null, description, null, null, null, 0, 0);
	}
	/**
	 * Constructor.
	 */
	public CalendarPanelItem(Date calStartDate, Date calEndDate, String strDescription, String strDescMeal,
			Icon iconStartDate, Icon iconEndDate, int highlightColor, int selectColor) {
		super();
		// The start date must be set first, because setEndDate derives the default end date from
		// it.
		this.setStartDate(calStartDate);
		this.setEndDate(calEndDate);
		this.setDescription(strDescription);
		this.setMealDescription(strDescMeal);
		this.setIcon(iconStartDate, CalendarConstants.START_ICON);
		this.setIcon(iconEndDate, CalendarConstants.END_ICON);
		this.setHighlightColor(highlightColor);
		this.setSelectColor(selectColor);
	}
	/**
	 * Remove me.
	 */
	public boolean remove() {
		return false;
	}
	/**
	 * Get the item description.
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * Get the date of this item - used for calendars.
	 */
	public Date getStartDate() {
		return startDate;
	}
	/**
	 * Get the end date of this item - used for calendars.
	 */
	public Date getEndDate() {
		return endDate;
	}
	/**
	 * Get the meal description if the date lies within this item's range.
	 */
	public String getMealDesc(Date date) {
		// Both ends of the range are inclusive, so a date equal to the start or end date still
		// returns the meal description.
		if ((date.before(startDate)) || (date.after(endDate)))
			return null;
		return mealDescription;
	}
	/**
	 * Get the icon associated with this item.
	 * @param iStartOrEnd START_ICON for the start icon or END_ICON for the end icon
	 */
	public Object getIcon(int iStartOrEnd) {
		if (iStartOrEnd == CalendarConstants.START_ICON)
			return iconStart;
		if (iStartOrEnd == CalendarConstants.END_ICON)
			return iconEnd;
		return null;
	}
	/**
	 * Get the highlight color for this item - used for calendars.
	 */
	public int getHighlightColor() {
		return this.highlightColor;
	}
	/**
	 * Get the select color for this item - used for calendars.
	 */
	public int getSelectColor() {
		return this.selectColor;
	}
	/**
	 * Set the date for this item - used cor calendars.
	 */
	public Date setStartDate(Date date) {
		startDate = date;
		return startDate;
	}
	/**
	 * Set the end date for this item - defaults to one day after the start date.
	 */
	public Date setEndDate(Date date) {
		endDate = date;
		if (endDate == null)
		{
			// The time of day is kept. For example, a start of 10 March 09:00 gives an end of 11
			// March 09:00.
			calendar.setTime(startDate);
			calendar.add(Calendar.DATE, 1);
			endDate = calendar.getTime();
		}
		return endDate;
	}
	/**
	 * Set the icon associated with this item.
	 * @param iStartOrEnd START_ICON for the start icon or END_ICON for the end icon
	 */
	public void setIcon(Object image, int iStartOrEnd) {
		// An object that is neither an Icon nor null is ignored, leaving the current icon in
		// place. An unknown iStartOrEnd changes nothing.
		if (image instanceof Icon)
		{
			if (iStartOrEnd == CalendarConstants.START_ICON)
				iconStart = (Icon)image;
			else if (iStartOrEnd == CalendarConstants.END_ICON)
				iconEnd = (Icon)image;
		}
		else if (image == null)
		{
			if (iStartOrEnd == CalendarConstants.START_ICON)
				iconStart = null;
			else if (iStartOrEnd == CalendarConstants.END_ICON)
				iconEnd = null;
		}
	}
	/**
	 * Return a copy of me as a Visual JavaBean (none available).
	 */
	public Object getVisualJavaBean(int iType) {
		return null;
	}
	/**
	 * Get the status of this item
	 */
	public int getStatus() {
		return 1;
	}
	/**
	 * Set the status of this item
	 */
	public int setStatus(int status) {
		return 0;
	}
	/**
	 * Set the description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public void setMealDescription(String mealDescription) {
		this.mealDescription = mealDescription;
	}

	public void setHighlightColor(int highlightColor) {
		this.highlightColor = highlightColor;
	}

	public void setSelectColor(int selectColor) {
		this.selectColor = selectColor;
	}

	/**
	 * Only the start date and description are compared. Items that differ only in end date, meal,
	 * icons or colors are equal, and the model treats them as the same item.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof CalendarPanelItem)
		{
			CalendarPanelItem item = (CalendarPanelItem)o;
			return (startDate.equals(item.startDate))
					&& (description.equals(item.description));
		}
		return false;
	}

	public int compareTo(CalendarPanelItem o) {
		// Orders by start date, then description. The result is zero exactly when equals is true,
		// which the model's TreeSet depends on.
		int c = startDate.compareTo(o.startDate);
		if (c == 0)
			c = description.compareTo(o.description);
		return c;
	}

	public int hashCode()
	{
		// toString joins the same two fields that equals compares, so equal items get equal
		// hashes.
		return this.toString().hashCode();
	}

	public String toString()
	{
		return startDate.toString() + "/" + description;
	}
}
