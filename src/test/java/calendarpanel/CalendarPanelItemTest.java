/*
 * Checks, without a screen, the rules that items and the model keep: a one-date item ends one day
 * after it starts, a meal description is returned only for dates from start to end with both ends
 * included, and adding an item whose date and description match an existing one replaces it rather
 * than adding a row.
 */
package calendarpanel;

import static calendarpanel.JCalendarPanelTest.dec;
import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;

/**
 * The rules that the items and the model rest on.
 */
public class CalendarPanelItemTest {
	@Test
	public void endDateDefaultsToOneDayAfterStart() {
		// dec(15) is midnight of 15 December 2026, so the expected end is midnight of the 16th.
		assertEquals(dec(16), new CalendarPanelItem(dec(15), "Dentist").getEndDate());
	}

	@Test
	public void mealShowsOnlyWithinTheRange() {
		CalendarPanelItem item = new CalendarPanelItem(dec(12), dec(15), "Ski trip", "Dinner", null, null, 0, 0);
		// The 11th lies before the start and the 16th after the end.
		assertNull(item.getMealDesc(dec(11)));
		assertEquals("Dinner", item.getMealDesc(dec(12)));
		assertEquals("Dinner", item.getMealDesc(dec(15)));
		assertNull(item.getMealDesc(dec(16)));
	}

	@Test
	public void modelReplacesAnItemOfTheSameDateAndDescription() {
		CalendarPanelModel model = new CalendarPanelModel();
		model.addItem(new CalendarPanelItem(dec(15), "Dentist"));
		model.addItem(new CalendarPanelItem(dec(15), "Gym"));
		CalendarPanelItem soup = new CalendarPanelItem(dec(15), dec(18), "Dentist", "Soup", null, null, 0, 0);
		model.addItem(soup);
		// Two rows remain after the replacement, and row 1 holds it; removing that row returns the
		// same instance, so the next Dentist adds a row again.
		assertEquals(2, model.getRowCount());
		assertSame(soup, model.getItem(1));
		assertSame(soup, model.removeItem(1));
		model.addItem(new CalendarPanelItem(dec(15), "Dentist"));
		assertEquals(2, model.getRowCount());
	}
}
