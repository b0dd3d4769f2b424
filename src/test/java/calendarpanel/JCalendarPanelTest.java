/*
 * Drives a real JCalendarPanel in a 1000 by 600 frame using java.awt.Robot. Each test builds a
 * fresh panel with a recording listener and calls its methods on the event thread. Results are
 * read back through the panel's getters, or by reaching into its BorderLayout for the big
 * CalendarPanel in the centre and the JCalendar chooser in the west. Each edt call waits for the
 * event queue to drain, so the assertions that follow see its effect.
 */
package calendarpanel;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jbundle.util.calendarpanel.CalendarPanel;
import org.jbundle.util.calendarpanel.util.JUnderlinedLabel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.toedter.calendar.JCalendar;

/**
 * The jobs of JCalendarPanel, on screen (run under Xvfb), with real mouse clicks.
 */
public class JCalendarPanelTest {
	private JCalendarPanel panel;
	private JFrame frame;
	private Robot robot;
	/**
	 * Every callback appends here whatever its kind, so both the count and the order of events can
	 * be checked; getType tells the kinds apart.
	 */
	private final List<CalendarPanelEvent> events = new ArrayList<CalendarPanelEvent>();
	private final CalendarPanelListener listener = new CalendarPanelListener() {
		public void dateChanged(CalendarPanelEvent e) { events.add(e); }
		public void panelClicked(CalendarPanelEvent e) { events.add(e); }
		public void itemClicked(CalendarPanelEvent e) { events.add(e); }
	};

	/**
	 * clear() zeroes every field, the time of day included, so two calls with the same arguments
	 * give equal Dates; month is zero-based, as the Calendar constants are.
	 */
	static Date day(int year, int month, int date) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, date);
		return calendar.getTime();
	}

	/**
	 * A fixed year keeps the tests independent of today's date; it is package-visible so
	 * CalendarPanelItemTest can reuse it.
	 */
	static Date dec(int date) {
		return day(2026, Calendar.DECEMBER, date);
	}

	private void edt(Runnable runnable) throws Exception {
		// invokeAndWait blocks until the body has run on the event thread, and an exception thrown
		// there comes back wrapped in InvocationTargetException; waitForIdle then lets any events
		// it posted be processed.
		SwingUtilities.invokeAndWait(runnable);
		robot.waitForIdle();
	}

	@Before
	public void setUp() throws Exception {
		robot = new Robot();
		// The panel is built but not shown; tests that need layout, screen positions or clicks
		// call show() themselves.
		edt(() -> {
			panel = new JCalendarPanel();
			panel.addCalendarPanelListener(listener);
		});
	}

	private void show() throws Exception {
		edt(() -> {
			frame = new JFrame();
			frame.getContentPane().add(panel);
			frame.setSize(1000, 600);
			frame.setVisible(true);
		});
		// The fixed pause gives the window time to appear and lay out before positions are read or
		// clicks are sent.
		robot.delay(300);
	}

	@After
	public void tearDown() throws Exception {
		// frame stays null in tests that never call show(), hence the check.
		edt(() -> { if (frame != null) frame.dispose(); });
	}

	private CalendarPanel big() {
		// These casts rely on the panel using a BorderLayout with the big calendar in the centre
		// slot and a JPanel in the west slot whose first child is the chooser.
		return (CalendarPanel)((BorderLayout)panel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
	}

	private JCalendar chooser() {
		return (JCalendar)((JPanel)((BorderLayout)panel.getLayout()).getLayoutComponent(BorderLayout.WEST)).getComponent(0);
	}

	/** The item labels the big calendar shows in the day box of this date. */
	private List<String> shown(Date date) throws Exception {
		List<String> texts = new ArrayList<String>();
		// Only JUnderlinedLabel children are collected. The date must lie in the month shown,
		// because getComponentAtDate returns null outside it, as the year-change test checks.
		edt(() -> {
			for (Component c: big().getComponentAtDate(date).getComponents())
				if (c instanceof JUnderlinedLabel)
					texts.add(((JLabel)c).getText());
		});
		return texts;
	}

	private void click(Component component, int x, int y) {
		// The offsets are from the component's top-left corner on screen, so it must be showing.
		// The delay and second waitForIdle let the click's listeners run before the test reads the
		// events.
		Point p = component.getLocationOnScreen();
		robot.mouseMove(p.x + x, p.y + y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		robot.delay(200);
		robot.waitForIdle();
	}

	private CalendarPanelEvent last() {
		// Throws if no event has arrived yet.
		return events.get(events.size() - 1);
	}

	@Test
	public void showsChooserAndMonthOfItsDate() throws Exception {
		show();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(panel.getDate());
		// Whatever date the panel starts on, the big calendar must hold a box for the first of
		// that month.
		assertNotNull(big().getComponentAtDate(day(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1)));
		assertTrue(chooser().isShowing());
		// setDate moves the big calendar to the new month, so both its first and last days get
		// boxes.
		edt(() -> panel.setDate(day(2027, Calendar.MARCH, 15)));
		assertEquals(day(2027, Calendar.MARCH, 15), panel.getDate());
		assertNotNull(big().getComponentAtDate(day(2027, Calendar.MARCH, 1)));
		assertNotNull(big().getComponentAtDate(day(2027, Calendar.MARCH, 31)));
	}

	@Test
	public void addItemsShowWithDefaultsAndMealOnEachDay() throws Exception {
		ImageIcon icon = new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB));
		edt(() -> {
			// Items added without icons or colours take these panel defaults. The start and end
			// icons are the same object here, so getIcon matches whichever one it returns for 1000
			// or 1010.
			panel.setDate(dec(1));
			panel.setDefaultIconStart(icon);
			panel.setDefaultIconEnd(icon);
			panel.setDefaultHighlightColor(0x123456);
			panel.setDefaultSelectColor(0x654321);
			panel.addItem(dec(5), "Dentist");
			panel.addItem(dec(12), dec(15), "Ski trip", "Dinner", null, null, 0xFFE0E0, 0xFFC0C0);
		});
		show();
		CalendarPanelItem item = panel.getItems(dec(5))[0];
		assertSame(icon, item.getIcon(1000));
		assertSame(icon, item.getIcon(1010));
		assertEquals(0x123456, item.getHighlightColor());
		assertEquals(0x654321, item.getSelectColor());
		assertTrue(shown(dec(5)).contains("Dentist"));
		assertTrue(shown(dec(12)).contains("Ski trip"));
		// The meal appears on each day of the range, both ends included, and not on the day after.
		for (int date = 12; date <= 15; date++)
			assertTrue(shown(dec(date)).contains("Dinner"));
		assertFalse(shown(dec(16)).contains("Dinner"));
	}

	@Test
	public void addingBeforeDisplayShowsOnceDisplayed() throws Exception {
		edt(() -> {
			panel.setDate(dec(1));
			panel.addItem(dec(15), "Dentist");
			panel.addItem(dec(20), dec(23), "Ski trip", "Dinner", null, null, 0xFFE0E0, 0xFFC0C0);
		});
		show();
		assertTrue(shown(dec(15)).contains("Dentist"));
		assertTrue(shown(dec(22)).contains("Dinner"));
	}

	@Test
	public void readsItemsAllAndByDate() throws Exception {
		edt(() -> {
			panel.addItem(dec(15), "Dentist");
			panel.addItem(dec(15), "Gym");
			panel.addItem(dec(16), "Lunch");
		});
		assertEquals(3, panel.getItems().length);
		// getItems(date) keeps only the items on that date, and the list comparison checks their
		// order as well as CalendarPanelItem equality.
		assertEquals(Arrays.asList(new CalendarPanelItem(dec(15), "Dentist"), new CalendarPanelItem(dec(15), "Gym")),
				Arrays.asList(panel.getItems(dec(15))));
	}

	@Test
	public void removedItemsLeaveTheCalendarAndLaterAddsShow() throws Exception {
		edt(() -> panel.setDate(dec(15)));
		show();
		edt(() -> {
			panel.addItem(dec(15), "Dentist");
			panel.addItem(dec(15), "Gym");
			panel.addItem(dec(16), "Lunch");
			// Removal by date and description drops only that item; removeItems then returns the
			// one item still left on the 15th.
			panel.removeItem(dec(15), "Dentist");
		});
		assertFalse(shown(dec(15)).contains("Dentist"));
		assertTrue(shown(dec(15)).contains("Gym"));
		List<CalendarPanelItem> removed = new ArrayList<CalendarPanelItem>();
		edt(() -> removed.addAll(Arrays.asList(panel.removeItems(dec(15)))));
		assertEquals(Arrays.asList(new CalendarPanelItem(dec(15), "Gym")), removed);
		assertTrue(shown(dec(15)).isEmpty());
		edt(() -> panel.removeAllItems());
		assertEquals(0, panel.getItems().length);
		assertTrue(shown(dec(16)).isEmpty());
		// Adding after removeAllItems checks that the calendar still draws new items.
		edt(() -> panel.addItem(dec(18), "After clear"));
		assertTrue(shown(dec(18)).contains("After clear"));
	}

	@Test
	public void addingOverAnItemReplacesItOnTheCalendar() throws Exception {
		edt(() -> panel.setDate(dec(15)));
		show();
		edt(() -> {
			panel.addItem(dec(15), "Dentist");
			// The date and description match, so the second add replaces the first: one item
			// remains, and its meal shows on the 17th, inside the new range.
			panel.addItem(dec(15), dec(18), "Dentist", "Soup", null, null, 0xFFE0E0, 0xFFC0C0);
		});
		assertEquals(1, panel.getItems().length);
		assertTrue(shown(dec(17)).contains("Soup"));
	}

	@Test
	public void pickingInTheChooserSendsDateChangedAndRebuildsTheMonth() throws Exception {
		edt(() -> panel.setDate(dec(3)));
		// setDate sends dateChanged (type 1) at once, even before the panel is shown.
		assertEquals(1, last().getType());
		assertEquals(dec(3), last().getDate());
		show();
		// The isVisible check skips any hidden day button that also reads 17.
		for (Component c: chooser().getDayChooser().getDayPanel().getComponents())
			if (c instanceof AbstractButton && ((AbstractButton)c).getText().equals("17") && c.isVisible())
				click(c, 5, 5);
		assertEquals(dec(17), last().getDate());
		// Changing the month keeps the day of month, so 17 December becomes 17 January, and the
		// big calendar moves to January.
		edt(() -> chooser().getMonthChooser().setMonth(Calendar.JANUARY));
		assertEquals(day(2026, Calendar.JANUARY, 17), last().getDate());
		assertNotNull(big().getComponentAtDate(day(2026, Calendar.JANUARY, 1)));
		edt(() -> chooser().getYearChooser().setYear(2025));
		assertEquals(day(2025, Calendar.JANUARY, 17), last().getDate());
		// After the year changes to 2025, a January 2026 date has no box, which shows the big
		// calendar followed the chooser.
		assertNull(big().getComponentAtDate(day(2026, Calendar.JANUARY, 31)));
	}

	@Test
	public void clickingADayBoxSendsPanelClicked() throws Exception {
		edt(() -> panel.setDate(dec(10)));
		show();
		Component box = big().getComponentAtDate(dec(9));
		// The click lands near the bottom centre of the day box and gives type 3 with that box's
		// date.
		click(box, box.getWidth() / 2, box.getHeight() - 5);
		assertEquals(3, last().getType());
		assertEquals(dec(9), last().getDate());
	}

	@Test
	public void clickingAnItemSendsItemClicked() throws Exception {
		edt(() -> {
			panel.setDate(dec(10));
			panel.addItem(dec(5), "Dentist");
		});
		show();
		for (Component c: big().getComponentAtDate(dec(5)).getComponents())
			if (c instanceof JUnderlinedLabel)
				click(c, 5, c.getHeight() / 2);
		// Clicking the item's label gives type 2, carrying the item's date and its description.
		assertEquals(2, last().getType());
		assertEquals(dec(5), last().getDate());
		assertEquals("Dentist", last().getDescription());
	}

	@Test
	public void aListenerIsAddedOnceAndCanBeRemoved() throws Exception {
		edt(() -> {
			// The listener is already registered from setUp, so adding it again must still give
			// one event per change; events is cleared after the first setDate so only the second
			// is counted.
			panel.addCalendarPanelListener(listener);
			panel.setDate(dec(10));
			events.clear();
			panel.setDate(dec(11));
		});
		assertEquals(1, events.size());
		edt(() -> {
			panel.removeCalendarPanelListener(listener);
			panel.setDate(dec(12));
		});
		// After removal no further event arrives, so the count stays at one.
		assertEquals(1, events.size());
	}

	@Test
	public void setFontReachesTheChooserAndTheBigCalendar() throws Exception {
		Font font = new Font("Dialog", Font.BOLD, 30);
		edt(() -> panel.setFont(font));
		assertEquals(font, chooser().getFont());
		assertEquals(font, big().getFont());
		// The month chooser's preferred height follows the new font: its line height plus 10
		// pixels.
		assertEquals(panel.getFontMetrics(font).getHeight() + 10, chooser().getMonthChooser().getPreferredSize().height);
	}

	@Test
	public void inputListenersAndFocusGoToTheInnerCalendars() throws Exception {
		KeyAdapter keys = new KeyAdapter() {};
		MouseAdapter mouse = new MouseAdapter() {};
		show();
		edt(() -> {
			// Listeners added to the panel must end up on the inner calendars: the key and mouse
			// listeners on the chooser, the motion listener on the big calendar. requestFocus must
			// pass focus into the chooser.
			panel.addKeyListener(keys);
			panel.addMouseListener(mouse);
			panel.addMouseMotionListener(mouse);
			panel.requestFocus();
		});
		assertTrue(Arrays.asList(chooser().getKeyListeners()).contains(keys));
		assertTrue(Arrays.asList(chooser().getMouseListeners()).contains(mouse));
		assertTrue(Arrays.asList(big().getMouseMotionListeners()).contains(mouse));
		assertTrue(SwingUtilities.isDescendingFrom(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(), chooser()));
		edt(() -> {
			// Removal must take the listeners off again, and the mouse listener must be absent
			// from the big calendar too.
			panel.removeKeyListener(keys);
			panel.removeMouseListener(mouse);
		});
		assertFalse(Arrays.asList(chooser().getKeyListeners()).contains(keys));
		assertFalse(Arrays.asList(big().getMouseListeners()).contains(mouse));
	}
}
