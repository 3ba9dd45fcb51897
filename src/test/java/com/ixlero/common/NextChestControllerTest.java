/*
 * Pins NextChestController's string rules: how a tag is normalised, how a chest is named from the
 * first word of its tags, and how the favourite-player cache JSON is read and edited.
 */
package com.ixlero.common;

import static org.junit.Assert.assertEquals;

import com.ixlero.common.obj.Player;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NextChestControllerTest {

    NextChestController controller = new NextChestController();

    @Test
    public void tagsAreNormalisedAndChestsNamed() {
        // Each character maps in place: "O" and "," both turn into "0", the others stay, and the
        // length is unchanged.
        assertEquals("P000Q", controller.validateHashTag("P0O,Q"));
        assertEquals("", controller.validateHashTag(""));
        assertEquals("Golden Chest", controller.getNameChestByTag("chests__gold x"));
        // A leading space makes the first word empty, so no chest name is found.
        assertEquals("", controller.getNameChestByTag(" chests__gold"));
    }

    @Test
    public void cacheRulesKeepWhatTheyCan() {
        String cache = "{\"data\":[{\"tag\":\"#2pp\",\"user\":\"A\",\"level\":\"1\"},{\"tag\":\"#9QQ\",\"user\":\"B\",\"level\":\"2\"}]}";
        // The match ignores case ("#2PP" removes "#2pp"), and the remaining entry is written back
        // with its keys in their original order.
        assertEquals("{\"data\":[{\"tag\":\"#9QQ\",\"user\":\"B\",\"level\":\"2\"}]}", controller.deletePlayerByTag(cache, "#2PP"));
        // An entry without a tag makes the whole result empty rather than a partial list.
        assertEquals("", controller.deletePlayerByTag("{\"data\":[{\"user\":\"A\"}]}", "#2PP"));
        assertEquals(0, controller.getDataPlayer("").size());
        // The non-object 5 is skipped and the valid entry kept, with its "user" key read as the
        // username.
        ArrayList<Player> players = controller.getDataPlayer("{\"data\":[{\"tag\":\"#2PP\",\"user\":\"A\",\"level\":\"1\"},5]}");
        assertEquals(1, players.size());
        assertEquals("A", players.get(0).getUsername());
    }
}
