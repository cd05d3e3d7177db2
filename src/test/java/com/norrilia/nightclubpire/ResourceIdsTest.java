/*
 * Reads public.xml and checks each <public> entry it matches. The built resources must resolve the
 * entry's id to the same type and name, and the R class field must hold the same number. The test
 * fails if no entry matches at all.
 */
package com.norrilia.nightclubpire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Every resource pinned in public.xml has its R.java number in the built resources. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void pinnedIdsMatchRJavaAndBuiltResources() throws Exception {
		String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), StandardCharsets.UTF_8);
		// Only entries written with type, name and id in that order and a lowercase hex id are
		// matched.
		Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"([\\w.]+)\" id=\"0x([0-9a-f]+)\"/>").matcher(xml);
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int count = 0;
		while (m.find()) {
			String type = m.group(1), name = m.group(2);
			// The id is parsed as a long, then narrowed to int. For example, 7f020001 gives
			// 2130837505.
			int id = (int) Long.parseLong(m.group(3), 16);
			assertEquals(type + "/" + name, "com.norrilia.nightclubpire:" + type + "/" + name, res.getResourceName(id));
			// R field names use '_' where resource names use '.'. Reflection reads the static int
			// from the nested R$type class.
			int rJava = Class.forName("com.norrilia.nightclubpire.R$" + type).getField(name.replace('.', '_')).getInt(null);
			assertEquals(type + "/" + name, id, rJava);
			count++;
		}
		assertTrue("public.xml pins nothing", count > 0);
	}
}
