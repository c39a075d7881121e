/*
 * Backs a list of exchange goods with one row per DataMap in items. getView inflates a row or
 * reuses one through ViewHolder. bindView fills the name, the balance and the old price and starts
 * the image load. getView then decides whether the extra labels show and attaches the exchange
 * button listener. The listeners created on each bind keep this adapter and read its
 * package-visible items and context when they fire.
 */
package app.store.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.StringFormatter;
import com.mx.store8899.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import model.DataMap;

/**
 * 
 * @Description: 兑换商品
 * 
 */
public class HomeGoodsAdapter extends BaseAdapter {
	/**
	 * Holds a row's child views and is stored as the row's tag, so a reused row skips
	 * findViewById.
	 */
	public static class ViewHolder {
		public TextView goodsContent;
		public TextView price;
		public TextView oldPrice;
		public TextView adding;
		public RelativeLayout clickArea;
		public ImageView image;
		public Button changeButton;
	}

	private String category;
	/**
	 * Always gives two decimals: 25.5 is shown as "25.50".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	Context context;
	/**
	 * Shared with the click listeners, which index it with the row position captured at bind time.
	 */
	ArrayList<DataMap<String, Object>> items;
	private LayoutInflater inflater = null;

	public HomeGoodsAdapter(Context context, ArrayList<DataMap<String, Object>> items, String category) {
		this.context = context;
		this.items = items;
		this.category = category;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	private void loadImage(String picture, ImageView image, ImageView.ScaleType scaleType) {
		MyApplication.getInstance().imageLoader.displayImage(picture, image,MyApplication.getInstance().displayOptions,
				new HomeImageListener(this, scaleType));
	}

	/**
	 * position must be a valid index into items, because each lookup fetches the entry before
	 * reading any key.
	 */
	public void bindView(int position, RelativeLayout clickArea,TextView goodsContent, TextView price,
			TextView oldPrice, ImageView image) {
		oldPrice.setVisibility(View.INVISIBLE);
		// price/Balance
		float old_price = 0;
		// The price is kept as the old price only when it is present and non-zero; otherwise it
		// stays 0 and no old price text is written.
		if (items != null && items.get(position).get("price") != null && items.get(position).get("price").toString().length() != 0) {
			if (Float.parseFloat(items.get(position).get("price").toString()) != 0) {
				old_price = Float.parseFloat(items.get(position).get("price").toString());
			}
		}
		int balance = 0;
		// The balance is truncated toward zero, so "12.9" shows as 12. "0.5" passes the non-zero
		// check but truncates to 0, so that row is treated as having no balance.
		if (items != null && items.get(position).get("balance") != null && items.get(position).get("balance").toString().length() != 0) {
			if (Float.parseFloat(items.get(position).get("balance").toString()) != 0) {
				balance = (int) Float.parseFloat(items.get(position).get("balance").toString());
			}
		}
		
		// 点击
		clickArea.setOnClickListener(new HomeGoodsClickListener(this, position, clickArea));
		// goodsContent
		if (items != null && items.get(position).get("name") != null && !items.get(position).get("name").equals("") && items.get(position).get("name").toString().length() != 0) {
			goodsContent.setText(StringFormatter.format(items.get(position).get("name").toString()));
		}else{
			goodsContent.setText("");
		}
		// old_price
		if(balance != 0){
			// Reached only with a non-zero balance. Balance 12 and price 25.5 give "12" and the
			// currency symbol followed by "25.50".
			price.setText(new Integer(balance).toString());
			if(old_price != 0){
				oldPrice.setVisibility(View.VISIBLE);
				oldPrice.setText(context.getResources().getString(R.string.currency_symbol) + priceFormat.format(old_price));// 金额
			}else{
				oldPrice.setVisibility(View.INVISIBLE); 
				oldPrice.setText("");
			}
		}else{
			// A zero balance blanks both texts, whatever the price is.
			price.setText("");
			oldPrice.setText("");
		}
		String imagePath = "";
		if (items != null && items.get(position).get("picture") != null && !items.get(position).get("picture").equals("")) {
			imagePath = items.get(position).get("picture").toString();
		}
		// Every bind hands the ImageView to the loader with a new HomeImageListener, even when the
		// path is empty.
		loadImage(imagePath,image, ImageView.ScaleType.FIT_CENTER);
		
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent, so the row's root layout_ attributes are not applied
			// against the list.
			convertView = inflater.inflate(R.layout.home_goods_item4, null);
			viewHolder.clickArea = (RelativeLayout) convertView.findViewById(R.id.onclick);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.goods_image);
			viewHolder.goodsContent = (TextView) convertView.findViewById(R.id.goods_content);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.oldPrice = (TextView) convertView.findViewById(R.id.old_price);
			viewHolder.adding = (TextView) convertView.findViewById(R.id.adding);
			viewHolder.changeButton = (Button) convertView.findViewById(R.id.Immediately_change);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// bindView runs first and may make oldPrice visible. The block below then resets its
		// visibility from the price alone. With price 25.5 and balance 0, oldPrice and adding end
		// up visible while oldPrice stays blank.
		this.bindView(position, viewHolder.clickArea, viewHolder.goodsContent, viewHolder.price, viewHolder.oldPrice, viewHolder.image);
		if (items != null && items.get(position).get("price") != null && items.get(position).get("price").toString().length() != 0) {
			if (Float.parseFloat(items.get(position).get("price").toString()) != 0) {
				viewHolder.adding.setVisibility(View.VISIBLE);
				viewHolder.oldPrice.setVisibility(View.VISIBLE);
			}else{
				// GONE, unlike the INVISIBLE used in bindView, removes both labels from the layout
				// so they take no space.
				viewHolder.adding.setVisibility(View.GONE);
				viewHolder.oldPrice.setVisibility(View.GONE);
			}
		}else{
			viewHolder.adding.setVisibility(View.GONE);
			viewHolder.oldPrice.setVisibility(View.GONE);
		}
		
		// 立马兑，跳转到确认兑换
		// Each bind gives the button a new listener holding this row's position and the button it
		// animates.
		viewHolder.changeButton.setOnClickListener(new ExchangeClickListener(this, position, viewHolder.changeButton));
		
		return convertView;
	}
	
}
