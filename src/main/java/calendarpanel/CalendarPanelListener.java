/*
 * Callbacks that JCalendarPanel invokes for date changes, day-cell clicks and item clicks.
 */
package calendarpanel;

import java.util.EventListener;

public interface CalendarPanelListener extends EventListener {
	public void dateChanged(CalendarPanelEvent e);

	public void panelClicked(CalendarPanelEvent e);
	
	public void itemClicked(CalendarPanelEvent e);
}
