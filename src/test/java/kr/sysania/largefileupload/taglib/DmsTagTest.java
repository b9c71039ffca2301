/*
 * Checks that DmsTag writes a div and a jQuery ready script that starts the upload widget with
 * only the attributes that were set, and that it skips its body.
 */
package kr.sysania.largefileupload.taglib;

import static org.junit.Assert.assertEquals;

import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class DmsTagTest {

	@Test
	public void writesTheWidgetWithTheSetAttributesOnly() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		DmsTag tag = new DmsTag();
		// Only the response matters: the page context writes the tag's output into it.
		tag.setPageContext(new MockPageContext(null, null, response));
		tag.setCtx("/app");
		tag.setBaseControllerPath("/fum");
		tag.setOnComplete("done");
		assertEquals(Tag.SKIP_BODY, tag.doStartTag());
		// CTX is written in double quotes and baseControllerPath in single quotes, while
		// onComplete stays unquoted as a script name; each option ends with a comma.
		assertEquals("<div id=\"a2m-dms\"></div><script>$(document).ready(function(){"
				+ "var a2mUpload = $(\"#a2m-dms\").A2mUpload({CTX:\"/app\",baseControllerPath:'/fum',onComplete:done,});})</script>",
				response.getContentAsString());
	}
}
