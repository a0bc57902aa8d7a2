/*
 * Covers choosing an alarm sound. The setup screen starts the ElencoFileAudio picker for a result,
 * and the picker lists the bundled tones followed by device music from a fake media provider. It
 * prepares previews on its adapter's player thread and returns the name and path of the pick,
 * which the setup screen shows and saves. It borrows SetAlarmTest's helpers to open, tap and save
 * the setup screen. openPicker keeps the setup screen and its request in fields so a test can hand
 * the picker's result back to that request.
 */
package com.app.impossibletosleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SetAlarmSoundTest {

	/**
	 * Path of the only device song; the pick result and the preview's data source are compared
	 * with it.
	 */
	static final String SONG = "/sdcard/Music/song.mp3";

	/** The device's music library: one song. */
	public static class Music extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The four row values are placed by position, so the projection the picker asks for
			// must list its columns in that order.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Only the query for music rows gets the song; any other selection gets an empty
			// cursor.
			if ("is_music != 0".equals(selection)) cursor.addRow(new Object[] {1, SONG, "song.mp3", 1000});
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() {
		// Registers Music under the media store's authority, so the picker's media queries reach
		// it.
		Robolectric.setupContentProvider(Music.class, "media");
		// Every media source reports a 5000 ms length so previews can prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
	}

	ActivitySetAlarm setAlarm;
	ShadowActivity.IntentForResult request;

	ElencoFileAudio openPicker() {
		setAlarm = SetAlarmTest.open(new Intent(RuntimeEnvironment.getApplication(), ActivitySetAlarm.class));
		SetAlarmTest.click(setAlarm, R.id.layoutAudio);
		request = shadowOf(setAlarm).getNextStartedActivityForResult();
		// The setup screen asks for the picker under request code 1234; receiveResult later
		// answers that request.
		assertEquals(1234, request.requestCode);
		assertEquals(ElencoFileAudio.class.getName(), request.intent.getComponent().getClassName());
		return Robolectric.buildActivity(ElencoFileAudio.class, request.intent).setup().get();
	}

	static void play(ElencoFileAudio picker, int position) throws InterruptedException {
		ListView list = picker.findViewById(R.id.listaRadio);
		// Builds the row view for position from the adapter.
		View row = list.getAdapter().getView(position, null, list);
		row.findViewById(R.id.buttonPlay).performClick();
		// The preview is prepared on playerThread, so the test joins it for up to five seconds and
		// then idles the looper for the player's callbacks.
		picker.audioAdapter.playerThread.join(5000);
		SetAlarmTest.idle();
	}

	@Test
	public void listsBundledThenDeviceSoundsPreviewsAndReturnsThePick() throws Exception {
		ElencoFileAudio picker = openPicker();
		ListView list = picker.findViewById(R.id.listaRadio);
		String[] names = picker.getResources().getStringArray(R.array.elencoSuonerie);
		// One extra row: the bundled tone names come first and the single device song last.
		assertEquals(names.length + 1, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(names[0], ((TextView) first.findViewById(R.id.textNomeFile)).getText().toString());
		View last = list.getAdapter().getView(names.length, null, list);
		assertEquals("song.mp3", ((TextView) last.findViewById(R.id.textNomeFile)).getText().toString());

		ImageButton button = first.findViewById(R.id.buttonPlay);
		button.performClick();
		picker.audioAdapter.playerThread.join(5000);
		SetAlarmTest.idle();
		assertTrue(picker.audioAdapter.player.isPlaying());
		// While a preview plays, its row's button shows the stop icon.
		assertEquals(R.drawable.ic_stop, shadowOf(button.getDrawable()).getCreatedFromResId());

		// Picking the last row finishes the picker with the device song's name and path as extras.
		list.performItemClick(last, names.length, names.length);
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("song.mp3", result.getStringExtra("nome file"));
		assertEquals(SONG, result.getStringExtra("percorso file"));

		// Hands the result back to the setup screen as the answer to its request.
		shadowOf(setAlarm).receiveResult(request.intent, Activity.RESULT_OK, result);
		assertEquals("song.mp3", SetAlarmTest.text(setAlarm, R.id.textRadioSelez));
		Sveglia s = SetAlarmTest.save(setAlarm);
		assertEquals("song.mp3", s.nomeFile);
		assertEquals(SONG, s.percorsoFile);
	}

	@Test
	public void bundledSoundsPlayFromAssetsAndDeviceSoundsFromTheirPath() throws Exception {
		ElencoFileAudio picker = openPicker();
		String[] assets = picker.getAssets().list("audio");
		// One asset per bundled name, so the last bundled row is assets.length - 1 and the device
		// song is assets.length.
		assertEquals(picker.getResources().getStringArray(R.array.elencoSuonerie).length, assets.length);

		play(picker, assets.length - 1);
		assertTrue(picker.audioAdapter.player.isPlaying());
		play(picker, assets.length);
		// A device song plays from its file path rather than from the assets.
		assertEquals(DataSource.toDataSource(SONG), shadowOf(picker.audioAdapter.player).getDataSource());
		assertTrue(picker.audioAdapter.player.isPlaying());
	}
}
