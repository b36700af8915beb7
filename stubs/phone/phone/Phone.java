/*
 * Stand-in for the parts of a phone that Robolectric lacks and the app needs: registers the
 * media store and contacts providers of this folder, gives the phone an external storage volume
 * (MediaStore looks one up for a file's path), its speech engine the app's languages, and its back
 * camera a flash.
 * The start and the tests call setUp; the app's manifest never names these.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

public class Phone {

    public static void setUp() throws ReflectiveOperationException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // one shared storage, as on a phone: Music/ and the other public folders lie in it
        File root = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        StorageManager storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("primary", root,
                "Phone storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        // FileProvider keeps the folders it found in a static cache, which outlives each run's storage
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Robolectric's camera keeps each camera's parameters for every later open
        Camera camera = Camera.open();
        shadowOf(camera.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        camera.release();
        for (String tag : new String[]{"en", "en-US", "fr-CA", "de-DE", "ja-JP", "ko-KR", "pl-PL", "es-ES", "sv-SE"}) {
            ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag(tag));
        }
    }

    /** One phone number of a contact, as the contacts app would save it. */
    public static void addContact(String contactId, String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, contactId);
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }
}
