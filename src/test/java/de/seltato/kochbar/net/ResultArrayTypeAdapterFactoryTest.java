/*
 * Parses JSON through a Gson with ResultArrayTypeAdapterFactory to pin down two unwrapping rules.
 * A result object is replaced by its contents wherever it occurs, including inside meta. A payload
 * object is replaced by its contents only when it holds more than one entry; with a single entry,
 * as in kept, the wrapper stays and the cookie field is left null.
 */
package de.seltato.kochbar.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.seltato.kochbar.model.RecipeResult;
import de.seltato.kochbar.model.UserCookie.Login;

import org.junit.Test;

public class ResultArrayTypeAdapterFactoryTest {

    private final Gson gson = new GsonBuilder().setLenient()
            .registerTypeAdapterFactory(new ResultArrayTypeAdapterFactory()).create();

    @Test
    public void resultWrapperIsUnwrappedAtEveryLevel() {
        RecipeResult page = gson.fromJson("{\"result\":{\"results\":[{\"id\":7,\"name\":\"Suppe\"}],"
                + "\"meta\":{\"result\":{\"cursor\":{\"next\":null,\"count\":25}}}}}", RecipeResult.class);

        assertEquals(7, page.getRecipeResults().get(0).getId());
        assertEquals(25, page.getMeta().getCursor().getCount());
        assertNull(page.getMeta().getCursor().getNext());
    }

    @Test
    public void payloadReplacesItsWrapperOnlyWithMoreThanOneEntry() {
        Login unwrapped = gson.fromJson("{\"payload\":{\"cookie\":\"abc\",\"success\":true}}", Login.class);
        Login kept = gson.fromJson("{\"payload\":{\"cookie\":\"abc\"}}", Login.class);

        assertEquals("abc", unwrapped.getCookie());
        assertNull(kept.getCookie());
    }
}
