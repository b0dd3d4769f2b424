package calendarpanel;

import java.util.Date;
import java.util.EventObject;

/**
 * The event a JCalendarPanel sends its listeners: the date, the item description (item clicks only) and the type.
 * @see CalendarPanelListener
 */
public class CalendarPanelEvent extends EventObject {
	/**
	 * Type is one of the codes listed on the constructor.
	 */
	private static final long serialVersionUID = 1L;

	private Date date;
	private String description;
	private int type;

	/**
	 * Constructor.
	 * @param type 1 date changed, 2 item clicked, 3 day box clicked
	 */
	public CalendarPanelEvent(Object source, Date date, String description, int type) {
		super(source);
		// The Date is stored as given, not copied, so a later change to it shows through getDate.
		this.date = date;
		this.description = description;
		this.type = type;
	}

	public Date getDate() {
		return date;
	}

	public String getDescription() {
		return description;
	}

	public int getType() {
		return type;
	}
}
