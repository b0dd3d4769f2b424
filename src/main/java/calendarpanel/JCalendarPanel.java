/*
 * Puts a JCalendar date picker on the left and a CalendarPanel month grid in the centre, both
 * showing items from one CalendarPanelModel. When the picker reports a date-related property
 * change, the grid is rebuilt only if the month or year changed, and then registered
 * CalendarPanelListeners get dateChanged. Clicks on a grid day or an item become panelClicked or
 * itemClicked notifications. Each add or remove goes through the model and ends with
 * fireTableDataChanged so the grid repaints. Key and focus listeners are forwarded to the picker,
 * and mouse listeners to both components.
 */
package calendarpanel;

import com.toedter.calendar.JCalendar;
import com.toedter.calendar.JMonthChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jbundle.util.calendarpanel.CalendarPane;
import org.jbundle.util.calendarpanel.CalendarPanel;
import org.jbundle.util.calendarpanel.event.MyListSelectionEvent;
import org.jbundle.util.calendarpanel.model.CalendarItem;
import org.jbundle.util.calendarpanel.util.CalendarCache;

public class JCalendarPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private JCalendar jcalendar;

	/**
	 * Scratch calendar shared by the picker callback and setupCalendarPanel; each call overwrites
	 * its time, so its state is only meaningful within a single call.
	 */
	private Calendar calendar = Calendar.getInstance();

	private CalendarPanel calendarPanel;

	/**
	 * The date last seen from the picker, compared against each new date to detect a month or year
	 * change.
	 */
	private Date lastDate;

	private CalendarPanelModel model = new CalendarPanelModel();

	private Vector<CalendarPanelListener> listeners = new Vector<CalendarPanelListener>();

	private Icon defaultIconStart;

	private Icon defaultIconEnd;

	private int defaultHighlightColor = 0xE0FFFF;

	private int defaultSelectColor = 0xC0FFFF;

	public JCalendarPanel()
	{
		super(new BorderLayout());

		jcalendar = new JCalendar()
		{
			private static final long serialVersionUID = 1L;

			public void propertyChange(PropertyChangeEvent evt)
			{
				super.propertyChange(evt);

				// listeners is still null while the JCalendar superclass constructor runs
				if (listeners != null)
				{
					if (evt.getPropertyName().equals("date")
							|| evt.getPropertyName().equals("day")
							|| evt.getPropertyName().equals("month")
							|| evt.getPropertyName().equals("year"))
					{
						// The -1 values make the first event, when lastDate is null, always count
						// as a month change. Example: moving from the 15th to the 20th of the same
						// month skips the rebuild, while moving into the next month rebuilds the
						// grid.
						int lastMonth = -1;
						int lastYear = -1;
						if (lastDate != null)
						{
							JCalendarPanel.this.calendar.setTime(lastDate);
							lastMonth = JCalendarPanel.this.calendar.get(Calendar.MONTH);
							lastYear = JCalendarPanel.this.calendar.get(Calendar.YEAR);
						}

						Date date = jcalendar.getDate();

						JCalendarPanel.this.calendar.setTime(date);
						int month = JCalendarPanel.this.calendar.get(Calendar.MONTH);
						int year = JCalendarPanel.this.calendar.get(Calendar.YEAR);

						lastDate = date;

						if (lastMonth != month || lastYear != year)
						{
							setupCalendarPanel(lastDate);
						}

						// Fires for every handled property event, whether or not the grid was
						// rebuilt.
						fireDateChangedEvent(date);
					}
				}
			}
		};

		calendarPanel = new CalendarPanel(model, true, null)
		{
			private static final long serialVersionUID = 1L;

			public void selectionChanged(MyListSelectionEvent evt) {
				super.selectionChanged(evt);

				// Only content clicks with a selected item report it, passing the start date and
				// description that together identify an item.
				if (evt.getType() == MyListSelectionEvent.CONTENT_CLICK)
				{
					CalendarCache cache = calendarPanel.getSelectedItem();
					if (cache != null)
					{
						CalendarItem item = cache.getItem();
						fireItemClickedEvent(item.getStartDate(), item.getDescription());
					}
				}
			}
		};

		calendarPanel.addPropertyChangeListener("date", new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Maps the grid's new date to its day pane; if no pane covers that date, no
				// panelClicked is sent.
				CalendarPane pane = calendarPanel.getComponentAtDate((Date)evt.getNewValue());
				if (pane != null)
				{
					firePanelClickedEvent(pane.getThisDate());
				}
			}
		});

		calendarPanel.setFontMetrics(calendarPanel.getFontMetrics(new JLabel().getFont()));
		// Keeps keyboard focus off the grid, because requestFocus and the key and focus listeners
		// are all routed to the picker.
		calendarPanel.setFocusable(false);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(jcalendar, BorderLayout.NORTH);
		// The empty label fills the remaining height, so the picker sits at the top at its
		// preferred height.
		panel.add(new JLabel(), BorderLayout.CENTER);

		add(panel, BorderLayout.WEST);
		add(calendarPanel, BorderLayout.CENTER);

		lastDate = jcalendar.getDate();
		setupCalendarPanel(lastDate);
	}

	/**
	 * Computes the first and last day of the month of the given date, e.g. any date in a 30-day
	 * month gives the 1st and the 30th. calendar.set keeps the input's time of day. The grid is
	 * set up first, then the model range, then the model is reattached.
	 */
	private void setupCalendarPanel(Date date) {
		calendar.setTime(date);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		calendar.set(year, month, 1);
		Date firstDay = calendar.getTime();
		calendar.set(year, month, calendar.getActualMaximum(Calendar.DATE));
		Date lastDay = calendar.getTime();
		calendarPanel.setupCalendar(firstDay, lastDay, false);
		model.setStartDate(firstDay);
		model.setEndDate(lastDay);
		calendarPanel.setModel(model, true);
	}

	public void addCalendarPanelListener(CalendarPanelListener listener) {
		if (!listeners.contains(listener))
			listeners.addElement(listener);
	}

	public void removeCalendarPanelListener(CalendarPanelListener listener) {
		listeners.removeElement(listener);
	}

	/**
	 * Builds one event shared by all listeners and calls them in registration order. Because the
	 * Vector iterator is fail-fast, a listener must not add or remove listeners during dispatch.
	 */
	protected void fireDateChangedEvent(Date date) {
		CalendarPanelEvent e = new CalendarPanelEvent(this, date, null, 1);

		for(CalendarPanelListener l: listeners) {
			l.dateChanged(e);
		}
	}

	protected void firePanelClickedEvent(Date date) {
		CalendarPanelEvent e = new CalendarPanelEvent(this, date, null, 3);

		for(CalendarPanelListener l: listeners) {
			l.panelClicked(e);
		}
	}

	protected void fireItemClickedEvent(Date date, String desc) {
		CalendarPanelEvent e = new CalendarPanelEvent(this, date, desc, 2);

		for(CalendarPanelListener l: listeners) {
			l.itemClicked(e);
		}
	}

	public void setFont(Font font) {
		super.setFont(font);
		// jcalendar is still null when the JPanel superclass constructor sets the initial font.
		if (jcalendar != null)
		{
			jcalendar.setFont(font);
			
			JMonthChooser monthChooser = jcalendar.getMonthChooser();
			if (monthChooser != null)
			{
				// Keeps the month chooser's width and sets its height to the font's line height
				// plus 10 pixels, e.g. 16 becomes 26.
				monthChooser.setPreferredSize(new Dimension(monthChooser.getPreferredSize().width, getFontMetrics(font).getHeight() + 10));
			}
			
			calendarPanel.setFont(font);
		}
	}

	public void setDate(Date date)
	{
		jcalendar.setDate(date);
	}

	public Date getDate()
	{
		return jcalendar.getDate();
	}

	public void addItem(Date date, String desc) {
		// A null end date makes the item end one day after its start; icons and colours come from
		// the panel defaults.
		model.addItem(new CalendarPanelItem(date, null, desc, null, getDefaultIconStart(), getDefaultIconEnd(), getDefaultHighlightColor(), getDefaultSelectColor()));
		model.fireTableDataChanged();
	}

	public void addItem(Date startDate, Date endDate, String desc, String mealDesc, Icon iconStart, Icon iconEnd, int highlightColor, int selectColor) {
		model.addItem(new CalendarPanelItem(startDate, endDate, desc, mealDesc, iconStart, iconEnd, highlightColor, selectColor));
		model.fireTableDataChanged();
	}

	public CalendarPanelItem[] getItems(Date date) {
		return model.getItems(date);
	}

	public CalendarPanelItem[] getItems() {
		return model.getItems();
	}

	public void removeAllItems() {
		model.free();
		model.fireTableDataChanged();
	}

	/**
	 * The matches are collected before removal, so the loop does not modify the collection it
	 * iterates, and the removed items are returned.
	 */
	public CalendarPanelItem[] removeItems(Date date) {
		CalendarPanelItem[] items = model.getItems(date);

		for (CalendarPanelItem item: items)
		{
			model.removeItem(item);
		}
		model.fireTableDataChanged();
		return items;
	}

	public void removeItem(Date date, String desc) {
		// The probe item carries only a date and a description, which are all that equals and
		// compareTo use, so it matches the stored item.
		model.removeItem(new CalendarPanelItem(date, desc));
		model.fireTableDataChanged();
	}

	public Icon getDefaultIconStart() {
		return defaultIconStart;
	}

	public void setDefaultIconStart(Icon defaultIconStart) {
		this.defaultIconStart = defaultIconStart;
	}

	public Icon getDefaultIconEnd() {
		return defaultIconEnd;
	}

	public void setDefaultIconEnd(Icon defaultIconEnd) {
		this.defaultIconEnd = defaultIconEnd;
	}

	public int getDefaultHighlightColor() {
		return defaultHighlightColor;
	}

	public void setDefaultHighlightColor(int defaultHighlightColor) {
		this.defaultHighlightColor = defaultHighlightColor;
	}

	public int getDefaultSelectColor() {
		return defaultSelectColor;
	}

	public void setDefaultSelectColor(int defaultSelectColor) {
		this.defaultSelectColor = defaultSelectColor;
	}

	public void requestFocus() {
		jcalendar.requestFocus();
	}
	
	public boolean requestFocusInWindow() {
		return jcalendar.requestFocusInWindow();
	}
	
	/**
	 * Key and focus listeners go to the picker only, the component that can hold focus.
	 */
	public void addKeyListener(KeyListener l) {
		jcalendar.addKeyListener(l);
	}

	public void removeKeyListener(KeyListener l) {
		jcalendar.removeKeyListener(l);
	}

	public void addFocusListener(FocusListener l) {
		jcalendar.addFocusListener(l);
	}

	public void removeFocusListener(FocusListener l) {
		jcalendar.removeFocusListener(l);
	}

	public void addMouseListener(MouseListener l) {
		jcalendar.addMouseListener(l);
		calendarPanel.addMouseListener(l);
	}

	public void removeMouseListener(MouseListener l) {
		jcalendar.removeMouseListener(l);
		calendarPanel.removeMouseListener(l);
	}

	public void addMouseMotionListener(MouseMotionListener l) {
		jcalendar.addMouseMotionListener(l);
		calendarPanel.addMouseMotionListener(l);
	}

	public void removeMouseMotionListener(MouseMotionListener l) {
		jcalendar.removeMouseMotionListener(l);
		calendarPanel.removeMouseMotionListener(l);
	}
}
