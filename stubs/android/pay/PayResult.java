// Stand-in for the Alipay result reader: takes resultStatus from a result string of the form
// resultStatus={...};memo={...};result={...}.

package pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		Matcher m = Pattern.compile("resultStatus=\\{([^}]*)\\}").matcher(rawResult == null ? "" : rawResult);
		if (m.find()) {
			resultStatus = m.group(1);
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
