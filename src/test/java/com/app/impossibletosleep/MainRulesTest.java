/*
 * Checks the rules behind the main screen by adding alarms through a faked editor result, using
 * MainScreenTest's helpers. The rules are the id given to a new alarm, row order by time, 12-hour
 * texts, and rows reused by the adapter that must not keep another alarm's fields. It also checks
 * the toast that says when an alarm rings: minutes, hours and minutes, a date for alarms days
 * ahead, and different wording under a Hungarian locale.
 */
package com.app.impossibletosleep;

import static com.app.impossibletosleep.MainScreenTest.alarm;
import static com.app.impossibletosleep.MainScreenTest.editorReturns;
import static com.app.impossibletosleep.MainScreenTest.inMinutes;
import static com.app.impossibletosleep.MainScreenTest.prefs;
import static com.app.impossibletosleep.MainScreenTest.row;
import static com.app.impossibletosleep.MainScreenTest.start;
import static com.app.impossibletosleep.MainScreenTest.stored;
import static com.app.impossibletosleep.MainScreenTest.storedAlarm;
import static com.app.impossibletosleep.MainScreenTest.text;
import static com.app.impossibletosleep.MainScreenTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

/** The rules the main screen's jobs rest on: ids, time order, row texts, the "rings in" message. */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {

	/**
	 * Taps the add button and answers the editor request with modifica 0, which means a new alarm
	 * at position 0.
	 */
	private static void add(MainAlarmActivity a, Sveglia s) {
		a.findViewById(R.id.buttonTuner).performClick();
		editorReturns(a, 0, 0, s);
	}

	@Test
	public void newIdIsOneAboveTheLargestAndRowsFollowTheTime() throws Exception {
		// The largest stored id is 640, so the new alarm must get 641. The ids are stored out of
		// time order.
		stored(alarm(640, 8, 30, 1), alarm(2, 8, 5, 1));
		MainAlarmActivity a = start();
		add(a, alarm(0, 7, 59, 0));

		assertNotNull(storedAlarm(641));
		String times = "";
		for (int i = 0; i < a.alarmList.getCount(); i++) {
			times += text(row(a, i), R.id.textTempo) + " ";
		}
		// Rows follow the time of day, not the order of insertion.
		assertEquals("07:59 08:05 08:30 ", times);
	}

	@Test
	public void twelveHourRowsAndRecycledRowsShowOnlyTheirOwnAlarm() throws Exception {
		Sveglia named = alarm(1, 0, 5, 1);
		named.nomeSveglia = "Early";
		named.ripetiGiorniSett = "1";
		Sveglia plain = alarm(2, 15, 5, 0);
		plain.nomeFile = "";
		stored(named, plain);
		// With ore24 off, 0:05 shows as 12:05 AM and 15:05 shows as 03:05 PM.
		prefs().edit().putBoolean("ore24", false).commit();
		MainAlarmActivity a = start();

		View first = row(a, 0);
		assertEquals("12:05", text(first, R.id.textTempo));
		assertEquals("AM", text(first, R.id.textAM_PM));
		// Passing the first row as convertView checks that the adapter overwrites the name and
		// hides the date that row showed.
		View reused = a.adapter.getView(1, first, a.alarmList);
		assertEquals("03:05", text(reused, R.id.textTempo));
		assertEquals("PM", text(reused, R.id.textAM_PM));
		assertEquals("", text(reused, R.id.textNomeSveglia));
		assertEquals(View.GONE, reused.findViewById(R.id.textData).getVisibility());
	}

	@Test
	public void ringsInMessage() throws Exception {
		stored();
		MainAlarmActivity a = start();
		// 61 minutes is worded as "1 hours and 1 minute", while exactly 60 stays in minutes.
		add(a, inMinutes(0, 61));
		assertEquals("Alarm in 1 hours and 1 minute", toastText());
		add(a, inMinutes(0, 60));
		assertEquals("Alarm in 60 minutes", toastText());

		// An alarm three days ahead gets a date message instead of a countdown.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 3);
		Sveglia later = alarm(0, 7, 5, 0);
		later.giorno = c.get(Calendar.DAY_OF_MONTH);
		later.mese = c.get(Calendar.MONTH);
		later.anno = c.get(Calendar.YEAR);
		add(a, later);
		// mese counts from 0, so the message adds 1 to show the calendar month.
		assertEquals("Alarm set for " + later.giorno + "/" + (later.mese + 1) + "/" + later.anno + " at 7:05", toastText());

		Locale locale = Locale.getDefault();
		// The finally block restores the default locale, so the Hungarian locale cannot leak into
		// other tests.
		try {
			Locale.setDefault(new Locale("hu"));
			add(a, inMinutes(0, 90));
			assertEquals("Alarm in 1 hours and 30 minutes set", toastText());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
