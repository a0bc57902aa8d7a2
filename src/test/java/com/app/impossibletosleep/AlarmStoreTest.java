/*
 * Runs AlarmRepository against the Robolectric application context. It inserts two alarms, reads
 * them back, updates one, changes a color, counts, looks up a time and a path, and deletes. The
 * list is fetched again after each change, so every check is against a fresh read.
 */
package com.app.impossibletosleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AlarmStoreTest {

	/**
	 * percorsoFile embeds the id, so alarm 2 gets audio/tone2, which getRadioLink is later
	 * expected to return.
	 */
	private static Sveglia alarm(int id, int ora, int minuti) {
		Sveglia s = new Sveglia();
		s.id = id;
		s.colore = 1;
		s.ora = ora;
		s.minuti = minuti;
		s.nomeFile = "tone";
		s.percorsoFile = "audio/tone" + id;
		return s;
	}

	@Test
	public void storesReadsUpdatesAndDeletesAlarmsInTimeOrder() {
		Context context = RuntimeEnvironment.getApplication();
		AlarmRepository repository = new AlarmRepository();
		repository.insertAlarm(context, alarm(1, 8, 0));
		Sveglia early = alarm(2, 7, 5);
		early.ripetiGiorniSett = "246";
		early.matematica = true;
		early.giorno = 24;
		early.mese = 11;
		early.anno = 2026;
		repository.insertAlarm(context, early);

		// Alarm 2 at 7:05 comes before alarm 1 at 8:00 even though it was inserted second, so the
		// list is expected in time order.
		ArrayList<Sveglia> alarms = new ArrayList<Sveglia>(repository.getAllAlarms(context));
		assertEquals(2, alarms.size());
		Sveglia read = alarms.get(0);
		assertEquals(2, read.id);
		assertEquals("246", read.ripetiGiorniSett);
		assertEquals(true, read.matematica);
		assertFalse(read.memory);
		assertEquals(11, read.mese);
		assertEquals(1, alarms.get(1).id);

		// Moving alarm 2 to 9:00 puts it after alarm 1, which is why id 1 is expected first on the
		// next read.
		read.ora = 9;
		read.nomeSveglia = "work";
		repository.updateAlarm(context, read);
		// Both alarms start with colore 1, and after alarm 1 drops to 0, countEnabled is expected
		// to be 1.
		repository.updateColor(context, 1, 0);
		alarms = new ArrayList<Sveglia>(repository.getAllAlarms(context));
		assertEquals(1, alarms.get(0).id);
		assertEquals(0, alarms.get(0).colore);
		assertEquals("work", alarms.get(1).nomeSveglia);
		assertEquals(1, repository.countEnabled(context));
		assertEquals(9, repository.getTimeOf(context, 2)[0]);
		assertEquals("audio/tone2", repository.getRadioLink(context, 2));

		repository.deleteAlarm(context, 1);
		alarms = repository.getAllAlarms(context);
		assertEquals(1, alarms.size());
		assertEquals(2, alarms.get(0).id);
	}
}
