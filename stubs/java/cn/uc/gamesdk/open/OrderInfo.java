/*
 * Stand-in for the UC game SDK's order. The stand-in takes no payment, so no pay way is chosen.
 */
package cn.uc.gamesdk.open;

public class OrderInfo {

	private final String orderId;
	private final Object orderAmount;

	public OrderInfo(String orderId, Object orderAmount) {
		this.orderId = orderId;
		this.orderAmount = orderAmount;
	}

	public String getOrderId() {
		return orderId;
	}

	public Object getOrderAmount() {
		return orderAmount;
	}

	public int getPayWay() {
		return 0;
	}

	public String getPayWayName() {
		return "none";
	}
}
