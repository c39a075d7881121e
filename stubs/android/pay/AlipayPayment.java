// Stand-in for the Alipay payment (a billing service, not rebuilt): no payment is made. pay()
// answers unpaid, sending the handler what=1 with an Alipay-style result string whose
// resultStatus is 4000 (payment failed).

package pay;

import android.app.Activity;
import android.os.Handler;

public class AlipayPayment {
	private final Handler handler;

	public AlipayPayment(Activity activity, Handler handler, String freight, String subject, String body, String price, String notifyUrl) {
		this.handler = handler;
	}

	public void pay() {
		handler.obtainMessage(1, "resultStatus={4000};memo={no payment service};result={}").sendToTarget();
	}
}
