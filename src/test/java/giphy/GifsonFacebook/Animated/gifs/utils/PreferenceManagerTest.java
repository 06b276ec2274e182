/*
 * Checks PreferenceManager's static accessors against the "Bhairav" shared preferences file. Unset
 * values read as an empty string or 0, each of the nine setters stores under its own key, and
 * resetAll empties the file.
 */
package giphy.GifsonFacebook.Animated.gifs.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceManagerTest {

    @Test
    public void valuesAreStoredUnderTheirKeysUntilResetAll() {
        // Robolectric gives each test a fresh application, so no values are left over from other
        // tests.
        assertEquals("", PreferenceManager.getEmail());
        assertEquals(0, PreferenceManager.isAdmin());
        PreferenceManager.setUserNo("12");
        PreferenceManager.setCountryName("India");
        PreferenceManager.setCartid("c1");
        PreferenceManager.setUserType("buyer");
        PreferenceManager.setIsAdmin(1);
        PreferenceManager.setUserName("Asha");
        PreferenceManager.setUserId("u7");
        PreferenceManager.setEmail("asha@example.com");
        PreferenceManager.setPassword("secret");
        assertEquals("12", PreferenceManager.getUserNo());
        assertEquals("India", PreferenceManager.getCountryName());
        assertEquals("c1", PreferenceManager.getCartId());
        assertEquals("buyer", PreferenceManager.getUserType());
        assertEquals(1, PreferenceManager.isAdmin());
        assertEquals("Asha", PreferenceManager.getUserName());
        assertEquals("u7", PreferenceManager.getUserId_2());
        assertEquals("asha@example.com", PreferenceManager.getEmail());
        assertEquals("secret", PreferenceManager.getPassword());
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("Bhairav", Context.MODE_PRIVATE);
        // Nine setters give nine entries, so no two setters share a key.
        assertEquals(9, stored.getAll().size());

        PreferenceManager.resetAll();
        // After resetAll the file has no entries, and the getters fall back to their defaults.
        assertEquals(0, stored.getAll().size());
        assertEquals("", PreferenceManager.getUserName());
        assertEquals(0, PreferenceManager.isAdmin());
    }
}
