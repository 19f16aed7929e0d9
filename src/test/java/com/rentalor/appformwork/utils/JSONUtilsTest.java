/*
 * Feeds JSONUtils.parser three kinds of text. A JSON array gives a Group of ReportTag in array
 * order, a JSON object gives an empty Group, and text that does not parse gives null.
 */
package com.rentalor.appformwork.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentalor.appformwork.parsers.GroupParser;
import com.rentalor.appformwork.type.Group;
import com.rentalor.appformwork.type.ReportTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.welrorio.kz.parsers.ReportTagParser;

/** JSONUtils.parser with a GroupParser over one of the app's item parsers. */
@RunWith(RobolectricTestRunner.class)
public class JSONUtilsTest {

	private final GroupParser<ReportTag> parser = new GroupParser<ReportTag>(new ReportTagParser());

	@Test
	public void arrayBecomesAGroupInOrderSkippingNonObjects() {
		// The leading space is tolerated, and the bare number 5 is dropped, which leaves two tags.
		Group<ReportTag> tags = JSONUtils.parser(
				" [{\"item_id\":\"1\",\"item_name\":\"虚假信息\"}, 5, {\"item_id\":\"2\",\"item_name\":\"广告\"}]", parser);
		assertEquals(2, tags.size());
		assertEquals("1", tags.get(0).getItemId());
		assertEquals("虚假信息", tags.get(0).getItemName());
		assertEquals("广告", tags.get(1).getItemName());
	}

	@Test
	public void objectInsteadOfArrayGivesAnEmptyGroup() {
		Group<ReportTag> tags = JSONUtils.parser("{\"entries\":[]}", parser);
		assertTrue(tags.isEmpty());
	}

	@Test
	public void textThatIsNotJsonGivesNull() {
		// Even the empty string counts as text that does not parse.
		assertNull(JSONUtils.parser("", parser));
		assertNull(JSONUtils.parser("服务器错误", parser));
		// Truncated JSON also gives null rather than a partial group.
		assertNull(JSONUtils.parser("[{\"item_id\":", parser));
	}
}
