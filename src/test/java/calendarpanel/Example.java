/*
 * Runs a demo on the Swing event thread. It builds a JCalendarPanel and adds a one-day item on the
 * 5th of the current month. It adds a second item running from the 12th to the 15th, with a meal
 * and two colours. A listener prints each of the three event kinds with its date and description,
 * and the panel is shown in a 1000 by 600 frame whose close exits the program.
 */
package calendarpanel;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A short example: a frame holding a JCalendarPanel with a few items, printing each event it hears.
 */
public class Example {
	public static void main(String[] args) {
		// Swing components are built and shown on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JCalendarPanel panel = new JCalendarPanel();
				Calendar calendar = Calendar.getInstance();
				// Zeroing the time of day keeps each item date at midnight, the same form the
				// tests' dec() produces.
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				calendar.set(Calendar.DATE, 5);
				panel.addItem(calendar.getTime(), "Dentist");
				calendar.set(Calendar.DATE, 12);
				Date start = calendar.getTime();
				// The end date is inclusive, so the meal shows on each day from the 12th through
				// the 15th.
				calendar.set(Calendar.DATE, 15);
				panel.addItem(start, calendar.getTime(), "Ski trip", "Dinner", null, null, 0xFFE0E0, 0xFFC0C0);

				panel.addCalendarPanelListener(new CalendarPanelListener() {
					public void dateChanged(CalendarPanelEvent e) {
						System.out.println("dateChanged " + e.getDate() + " " + e.getDescription());
					}

					public void panelClicked(CalendarPanelEvent e) {
						System.out.println("panelClicked " + e.getDate() + " " + e.getDescription());
					}

					public void itemClicked(CalendarPanelEvent e) {
						System.out.println("itemClicked " + e.getDate() + " " + e.getDescription());
					}
				});

				JFrame frame = new JFrame("JCalendarPanel example");
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.getContentPane().add(panel);
				frame.setSize(1000, 600);
				frame.setVisible(true);
			}
		});
	}
}
