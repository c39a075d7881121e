/*
 * Lists panic-buying draws, one row per DataMap in items. bindView fills the name, issue, total,
 * start and open times, a shortened bcidphone, the count of bcidnumber entries and the number
 * field, then starts the image load. Tapping the bcidphone text runs WinnerClickListener, which
 * calls showOrderDialog. The multiplier repeats the data: getCount scales the count and getView
 * wraps positions back onto items by modulo.
 */
package app.store.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.StringFormatter;
import com.mx.talbetia.lord.ui.view.DialogHelper;
import com.mx.talbetia.lord.ui.view.DialogHelper.Builder;
import com.mx.store8899.R;
import helper.ViewUtils;
import model.DataMap;

import java.util.ArrayList;

public class PanicBuyingAdapter extends BaseAdapter {
	/**
	 * As an inner class, each holder also keeps a reference to its adapter. It is stored as the
	 * row's tag so reused rows skip the view lookups.
	 */
	public class ViewHolder {
		public TextView goodsContent;
		public TextView totalRequired;
		public ImageView image;
		public TextView endTime;
		public TextView startTime;
		public TextView eachNumber;
		public TextView theWinner;
		public TextView theWinnerNumber;
		public TextView luckyNumber;
	}
	/**
	 * The number of times the data repeats in the list. With 4 items and multiplier 3 the list has
	 * 12 rows, and 0 gives an empty list.
	 */
	private int multiplier = 1;
	private Context context;
	ArrayList<DataMap<String, Object>> items;
	private LayoutInflater inflater = null;

	public PanicBuyingAdapter(Context context,
			ArrayList<DataMap<String, Object>> items) {
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// items must be non-null here. An empty list gives zero rows, so getView is never asked
		// for a row whose modulo would divide by zero.
		return items.size() * multiplier;

	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the row's DataMap.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private void loadImage(String picture, ImageView image, ImageView.ScaleType scaleType) {
		MyApplication.getInstance().imageLoader.displayImage(picture, image,MyApplication.getInstance().displayOptions,
				new PanicImageListener(this, scaleType));
	}

	public int getMultiplier() {
		return multiplier;
	}

	/**
	 * Takes effect on the next getCount, so the list has to be notified before it shows the new
	 * row count.
	 */
	public void setMultiplier(int multiplier) {
		this.multiplier = multiplier;
	}
	
	/**
	 * position must already be an index into items; getView reduces it by modulo before calling.
	 */
	public void bindView(int position, ImageView image,TextView goodsContent,
			TextView totalRequired, TextView eachNumber, TextView theWinner, TextView theWinnerNumber, TextView luckyNumber, TextView endTime, TextView startTime) {
		
		// goodsContent
		String name = "";
		if (items != null && items.get(position).get("name") != null && !items.get(position).get("name").equals("") && items.get(position).get("name").toString().length() != 0) {
			name = items.get(position).get("name").toString();
			goodsContent.setText(StringFormatter.format(items.get(position).get("name").toString()));
		}else{
			goodsContent.setText("");
		}
		// eachNumber
		if (items != null && items.get(position).get("issue") != null && !items.get(position).get("issue").equals("") && items.get(position).get("issue").toString().length() != 0) {
			eachNumber.setText(context.getResources().getString(R.string.each_number) + items.get(position).get("issue").toString());
		}else{
			eachNumber.setText("");
		}
		// price/mount
		int price = 0;
		// The price stays 0 when it is missing, empty, zero or negative. Otherwise it is
		// truncated, so "99.9" gives 99 before it goes into the the_total_required template.
		if (items != null && items.get(position).get("price") != null && !items.get(position).get("price").equals("") && items.get(position).get("price").toString().length() != 0) {
			if(Float.parseFloat(items.get(position).get("price").toString()) > 0){
				price = (int) Float.parseFloat(items.get(position).get("price").toString());
			}
		}
		
		totalRequired.setText(String.format(context.getResources().getString(R.string.the_total_required),price));
		// startTime
		if (items != null && items.get(position).get("starttime") != null && !items.get(position).get("starttime").equals("") && items.get(position).get("starttime").toString().length() != 0) {
			startTime.setText(String.format(context.getResources().getString(R.string.the_start_time),items.get(position).get("starttime").toString()));
		}else{
			startTime.setText("");
		}
		// endTime
		if (items != null && items.get(position).get("endtime") != null && !items.get(position).get("endtime").equals("") && items.get(position).get("endtime").toString().length() != 0) {
			// The open time is appended after its label, while the start time is placed into its
			// template through String.format.
			endTime.setText(context.getResources().getString(R.string.the_open_time) + items.get(position).get("endtime").toString());
		}else{
			endTime.setText("");
		}
		//  theWinner
		String bcidphone = "";
		if (items != null && items.get(position).get("bcidphone") != null && !items.get(position).get("bcidphone").equals("") && items.get(position).get("bcidphone").toString().length() != 0) {
			bcidphone =  items.get(position).get("bcidphone").toString();
		}
		// Longer values keep their first five characters plus "...", so an 11-character value
		// shows 5 characters and the dots. Five or fewer characters show unchanged.
		if(bcidphone.length() > 5){
			String bcidphone_short = bcidphone.substring(0, 5);
			theWinner.setText(bcidphone_short+"...");
		}else{
			theWinner.setText(bcidphone);
		}
		//  theWinnerNumber
		if (items != null && items.get(position).get("bcidnumber") != null && !items.get(position).get("bcidnumber").equals("")) {
			String bcidnumber =  items.get(position).get("bcidnumber").toString();
			// Only the number of comma-separated entries is shown: "3,17,42" gives 3. A value made
			// only of commas splits into no entries and leaves the text as it was.
			String[] winnerNumbers = bcidnumber.split(",");
			if(winnerNumbers != null && !winnerNumbers.equals("") && winnerNumbers.length != 0){
				theWinnerNumber.setText(String.format(context.getResources().getString(R.string.the_winner_numb),winnerNumbers.length));
			}
		}else{
			theWinnerNumber.setText("");
		}
		
		//  LuckyNumber
		int lucky = 0;
		// Cleared first, so a reused row shows nothing unless this row's number is positive.
		luckyNumber.setText("");
		if (items != null && items.get(position).get("number") != null && !items.get(position).get("number").equals("") && items.get(position).get("number").toString().length() != 0) {
			if(Float.parseFloat(items.get(position).get("number").toString()) > 0){
				lucky = (int) Float.parseFloat(items.get(position).get("number").toString());
				luckyNumber.setText(new Integer(lucky).toString());
			}
		}
		// A missing or non-positive number is passed on as "0"; "7.8" becomes "7".
		final String number = new Integer(lucky).toString();
		
		//  点击
		// Name and number are captured now, but the winner numbers are read again when clicked.
		theWinner.setOnClickListener(new WinnerClickListener(this, position, name, number));
		
		String imagePath = "";
		if (items != null && items.get(position).get("picture") != null && !items.get(position).get("picture").equals("")) {
			imagePath = items.get(position).get("picture").toString();
		}
		// Every bind hands the ImageView to the loader with a new PanicImageListener, even when
		// the path is empty.
		loadImage(imagePath,image, ImageView.ScaleType.FIT_CENTER);
		
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		 ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_panicbuying_item2, null);
			viewHolder.eachNumber = (TextView) ViewUtils.find(convertView, R.id.each_number);
			viewHolder.image = (ImageView) ViewUtils.find(convertView, R.id.goods_image);
			viewHolder.theWinner = (TextView) ViewUtils.find(convertView, R.id.the_winner);
			viewHolder.theWinnerNumber = (TextView) ViewUtils.find(convertView, R.id.the_winner_numb);
			viewHolder.goodsContent = (TextView) ViewUtils.find(convertView, R.id.goods_content);
			viewHolder.totalRequired = (TextView) ViewUtils.find(convertView, R.id.total_required);
			viewHolder.luckyNumber = (TextView) ViewUtils.find(convertView, R.id.lucky_number);
			viewHolder.endTime = (TextView) ViewUtils.find(convertView, R.id.the_end_time);
			viewHolder.startTime = (TextView) ViewUtils.find(convertView, R.id.the_start_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Wraps the list position back onto the data: position 9 with 4 items binds item 1, which
		// is how the multiplier repeats rows.
		this.bindView(position % items.size(), viewHolder.image,viewHolder.goodsContent, viewHolder.totalRequired, viewHolder.eachNumber, viewHolder.theWinner, viewHolder.theWinnerNumber, viewHolder.luckyNumber, viewHolder.endTime, viewHolder.startTime);

		return convertView;
	}
	
	/**
	 * 抽奖号码
	 */
	public void showOrderDialog(String name, String number, String luckyNumbers) {
		// Receives the name and number captured at bind time and the raw bcidnumber string. The
		// dialog's single button closes it through DismissClickListener.
		Builder builder = new DialogHelper.Builder(context);
		builder.setName(name);
		builder.setNumber(number);
		builder.setLuckyNumbers(luckyNumbers);
		builder.setButton(context.getResources().getString(R.string.order_dialog_btn), new DismissClickListener(this));
		builder.create().show();
	  }

	/**
	 * 删除节点
	 * 
	 * @param index
	 *            节点的位置
	 */
	public void removeItem(int index) {
		// Does nothing when one item or fewer remains, so this method never empties the list.
		// index must be in range, and the list must be notified afterwards.
		if (items.size() > 1) {
			items.remove(index);
		}
	}
}
