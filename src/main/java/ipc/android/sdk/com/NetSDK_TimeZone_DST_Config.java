/*
 * Holds the time mode, time zone, NTP server settings and a daylight-saving rule, and serializes
 * them through XStream as a TimeConfig element with NTPConfig and SummerTime children.
 * initLocalSummerTimeToConfig fills the DST rule from the device's default time zone by scanning
 * the current year hour by hour, using getCurrentYearStartTime and getCurrentYearEndTime as the
 * bounds. Each end of the rule is stored as a month, a week of the month, a weekday and an hour,
 * plus an offset in minutes, all as strings. clone copies the nested NTP and DST objects so a copy
 * can be edited apart from the original.
 */
package ipc.android.sdk.com;

import android.util.Log;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 时间设置
 */
public class NetSDK_TimeZone_DST_Config extends AbstractDataSerialBase implements Cloneable {
    private final static String TAG = "NetSDK";
    /**
     * Both formatters are static and shared by every instance; the year-bound methods use them to
     * cut a date to midnight and to attach a fixed end-of-day time.
     */
    private final static SimpleDateFormat shortSdf = new SimpleDateFormat("yyyy-MM-dd");
    private final static SimpleDateFormat longSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public String TimeMode = ""; // 时间模式
    public String TimeZone = ""; // 当前时区
    public NTPConfig ntp = new NTPConfig();
    public DST dst = new DST();

	/**
	 * Enable is reset to "0" first and becomes "1" only when both a start and an end of DST are
	 * found this year; otherwise the other DST fields keep whatever values they had before.
	 */
	public void initLocalSummerTimeToConfig() {
		Calendar calendar = Calendar.getInstance();
		TimeZone tz = calendar.getTimeZone();
		// 初始化夏令时数据
		dst.Enable = "0";
		// The zone is scanned if it has DST rules at all or is inside DST at this moment.
		if (tz.useDaylightTime() || tz.inDaylightTime(calendar.getTime())) {
			// getDSTSavings is in milliseconds, so a one-hour saving of 3600000 becomes 60.
			int offsetMinute = tz.getDSTSavings() / 1000 / 60;
			Log.d(TAG, "dstOffsetMinute:" + offsetMinute);
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Calendar startCal = new GregorianCalendar();
				Calendar endCal = new GregorianCalendar();
				startCal.setTime(getCurrentYearStartTime());
				endCal.setTime(getCurrentYearEndTime());
				Date startTime = null;
				Date endTime = null;
				// Steps one hour at a time from January 1 00:00 to December 31 23:59:59. The first
				// hour in DST gives the start, and the first later hour outside DST gives the end.
				// Because the scan begins on January 1, a year that opens inside DST takes its
				// start from that first hour.
				while (startCal.compareTo(endCal) <= 0) {
					if (tz.inDaylightTime(startCal.getTime())) {
						if (null == startTime) {
							// The stored start is one DST saving earlier in absolute time than the
							// first DST hour found; with a 60-minute saving, that is one hour
							// earlier.
							startTime = new Date(startCal.getTime().getTime() - tz.getDSTSavings());
						}
					} else {
						if (null != startTime) {
							// The end is pushed one saving later, and the break stops the scan so
							// a second DST period later in the year is never considered.
							endTime = new Date(startCal.getTime().getTime() + tz.getDSTSavings());
							break;
						}
					}
					startCal.add(Calendar.HOUR_OF_DAY, 1);
				}
				if (null != startTime && null != endTime) {
					Log.d(TAG, "dst date range:" + sdf.format(startTime) + "-" + sdf.format(endTime));
					
					// calendar is reused. Month, weekday and hour must be read before DAY_OF_MONTH
					// is set to 1, because that change moves the weekday.
					calendar.setTime(startTime);
					// Calendar months are 0-based and Sunday is DAY_OF_WEEK 1, so March gives "3"
					// and Sunday gives "0".
					dst.StartMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
					dst.StartWeekday = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1);
					dst.StartHour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
					
					int dayBegin = calendar.get(Calendar.DAY_OF_MONTH);
					calendar.set(Calendar.DAY_OF_MONTH, 1);
					int firstWeekday = calendar.get(Calendar.DAY_OF_WEEK);
					// headDaySize is 0 when the 1st of the month is a Monday, 6 when it is a
					// Sunday, and firstWeekday minus 2 otherwise, for example 2 for a Wednesday.
					int headDaySize = 0;
					if (firstWeekday == Calendar.MONDAY) {
						headDaySize = 0;
					} else if (firstWeekday == Calendar.SUNDAY) {
						headDaySize = 6;
					} else {
						headDaySize = firstWeekday - 2;
					}
					
					// With the 1st on a Wednesday, day 14 gives (14 + 2) / 7 = 2 and day 1 gives
					// 0; with the 1st on a Sunday, day 1 gives (1 + 6) / 7 = 1.
					int week = (dayBegin + headDaySize) / 7;
					dst.StartWeek = String.valueOf(week);
					
					
					// The end instant goes through the same month, weekday, hour and week steps as
					// the start.
					calendar.setTime(endTime);
					dst.EndMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
					dst.EndWeekday = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1);
					dst.EndHour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
					
					dayBegin = calendar.get(Calendar.DAY_OF_MONTH);
					calendar.set(Calendar.DAY_OF_MONTH, 1);
					firstWeekday = calendar.get(Calendar.DAY_OF_WEEK);
					headDaySize = 0;
					if (firstWeekday == Calendar.MONDAY) {
						headDaySize = 0;
					} else if (firstWeekday == Calendar.SUNDAY) {
						headDaySize = 6;
					} else {
						headDaySize = firstWeekday - 2;
					}
					
					week = (dayBegin + headDaySize) / 7;
					dst.EndWeek = String.valueOf(week);
					
					
					// Offset and Enable are written only after both ends are set, so an exception
					// earlier in this block leaves Enable at "0".
					dst.Offset = String.valueOf(offsetMinute);
					dst.Enable = "1";
				}

			} catch (Exception e) {
				// Exceptions are printed and swallowed, which leaves the config filled only as far
				// as the method got.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 返回系统当前所在年的第一天时间,时分秒为 00:00:00
	 */
	public Date getCurrentYearStartTime() {
		// Built from the current moment in the default time zone. Formatting with the date-only
		// pattern and parsing back drops the clock part, giving midnight. On failure the method
		// returns null, and the caller's setTime then throws inside its own catch.
		Calendar cal = Calendar.getInstance();
		Date currYearFirst = null;

		try {
			cal.set(Calendar.MONTH, Calendar.JANUARY);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			currYearFirst = shortSdf.parse(shortSdf.format(cal.getTime()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return currYearFirst;
	}

	/**
	 * 返回系统当前所在年的最后一天时间,时分秒为 23:59:59
	 */
	public Date getCurrentYearEndTime() {
		// Same approach, but " 23:59:59" is appended before parsing with the long pattern, so the
		// last second of December 31 falls inside the scan.
		Calendar cal = Calendar.getInstance();
		Date currYearLast = null;

		try {
			cal.set(Calendar.MONTH, Calendar.DECEMBER);
			cal.set(Calendar.DAY_OF_MONTH, 31);
			currYearLast = longSdf.parse(shortSdf.format(cal.getTime()) + " 23:59:59");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return currYearLast;
	}

	/**
	 * Logs every hour of the current year in the default zone, marks the DST hours, and finally
	 * logs how many hours it visited; it changes no fields.
	 */
	public void testIterWholeYearDst() {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar calendar = Calendar.getInstance();
			TimeZone tz = calendar.getTimeZone();

			Calendar startCal = new GregorianCalendar();
			Calendar endCal = new GregorianCalendar();
			startCal.setTime(getCurrentYearStartTime());
			endCal.setTime(getCurrentYearEndTime());

			
			int loopCnt = 0;
			while (startCal.compareTo(endCal) <= 0) {
				if (tz.inDaylightTime(startCal.getTime())) {
					Log.d(TAG, sdf.format(startCal.getTime()) + "--DST--");
				} else {
					Log.d(TAG, sdf.format(startCal.getTime()));
				}
				startCal.add(Calendar.HOUR_OF_DAY, 1);
				loopCnt++;
			}
			Log.d(TAG, "loopCnt:" + loopCnt);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * NTP settings, written as attributes of the NTPConfig child element.
	 */
	public class NTPConfig implements Cloneable {
        public String ServerIP = "";  // 服务器地址
        public String ServerPort = ""; // 端口
        public String RefreshInterval = ""; // 检查更新周期

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /**
     * As filled by initLocalSummerTimeToConfig, months run from 1 to 12 and weekdays from 0 for
     * Sunday. Auto is carried through XML but is not set by that method.
     */
    public class DST implements Cloneable {
        public String Enable = ""; // 0/1
        public String Auto = "";
        public String Offset = ""; // 减少的时间(分钟)

        public String StartMonth = ""; // 开始夏令时的月份
        public String StartWeek = ""; // 开始夏令时的第几周 0-4
        public String StartWeekday = ""; // 开始夏令时的第几天，星期天为第一天0-6
        public String StartHour = ""; // 开始夏令时的第几个小时开始 0-23

        public String EndMonth = ""; // 结束夏令时的月份
        public String EndWeek = "";  // 结束夏令时的第几周 0-4
        public String EndWeekday = ""; // 结束夏令时的第几天，星期天为第一天0-6
        public String EndHour = ""; // 结束夏令时的第几个小时开始 0-23

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /**
     * super.clone copies fields one by one, so without the next two lines the copy would share ntp
     * and dst with the original. Returns null if cloning is refused.
     */
    public Object clone() {
        try {
            NetSDK_TimeZone_DST_Config config = (NetSDK_TimeZone_DST_Config) super.clone();
            config.ntp = (NTPConfig) this.ntp.clone();
            config.dst = (DST) this.dst.clone();
            return config;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Object fromXML(String xmlData) {
        if (null == mXStream || null == xmlData) {
            return null;
        }

        // The converter and alias are registered on every call, so parsing does not depend on
        // toXMLString having run first.
        mXStream.registerConverter(new TimeConfigConverter());
        mXStream.alias("TimeConfig", NetSDK_TimeZone_DST_Config.class);
        return mXStream.fromXML(xmlData);
    }

    public String toXMLString() {
        if (null == mXStream) {
            return null;
        }

        mXStream.registerConverter(new TimeConfigConverter());
        mXStream.alias("TimeConfig", NetSDK_TimeZone_DST_Config.class);
        String data = mXStream.toXML(this);
        if (null != data) {
            // Collapses any double underscore in the output, which is how XStream's default coding
            // writes an underscore in a name.
            data = data.replaceAll("__", "_");
            System.out.println(data);
            if (mIsAddHead && !haveHead(data)) {
                return mDefaultHead + data;
            }
        }

        return data;
    }

    class TimeConfigConverter implements Converter {

        @SuppressWarnings("unchecked")
        public boolean canConvert(Class type) {
            return type.equals(NetSDK_TimeZone_DST_Config.class);
        }

        public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
            NetSDK_TimeZone_DST_Config timeConfig = (NetSDK_TimeZone_DST_Config) source;
            // Root attributes have to come before the first startNode, because addAttribute
            // applies to the node currently open. Each startNode needs a matching endNode, and the
            // final endNode closes SummerTime.
            writer.addAttribute("TimeMode", timeConfig.TimeMode);
            writer.addAttribute("TimeZone", timeConfig.TimeZone);
            writer.startNode("NTPConfig");
            writer.addAttribute("ServerIP", timeConfig.ntp.ServerIP);
            writer.addAttribute("ServerPort", timeConfig.ntp.ServerPort);
            writer.addAttribute("RefreshInterval", timeConfig.ntp.RefreshInterval);
            writer.endNode();
            writer.startNode("SummerTime");
            writer.addAttribute("enable", timeConfig.dst.Enable);
            writer.addAttribute("auto", timeConfig.dst.Auto);
            writer.addAttribute("offset", timeConfig.dst.Offset);
            // start and end are nested inside SummerTime and use lowercase attribute names, which
            // unmarshal reads back by the same names.
            writer.startNode("start");
            writer.addAttribute("month", timeConfig.dst.StartMonth);
            writer.addAttribute("week", timeConfig.dst.StartWeek);
            writer.addAttribute("weekday", timeConfig.dst.StartWeekday);
            writer.addAttribute("hour", timeConfig.dst.StartHour);
            writer.endNode();
            writer.startNode("end");
            writer.addAttribute("month", timeConfig.dst.EndMonth);
            writer.addAttribute("week", timeConfig.dst.EndWeek);
            writer.addAttribute("weekday", timeConfig.dst.EndWeekday);
            writer.addAttribute("hour", timeConfig.dst.EndHour);
            writer.endNode();
            writer.endNode();
        }

        @SuppressWarnings("unchecked")
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            NetSDK_TimeZone_DST_Config timeConfig = new NetSDK_TimeZone_DST_Config();
            String nodeName = reader.getNodeName();
            // Any root other than TimeConfig yields null.
            if (!nodeName.equals("TimeConfig")) {
                return null;
            }
            timeConfig.TimeMode = reader.getAttribute("TimeMode");
            timeConfig.TimeZone = reader.getAttribute("TimeZone");

            // Children are matched by name in any order, and unknown ones are skipped. Each
            // moveDown is paired with a moveUp so the reader is back at the parent before it
            // checks for more children. Missing attributes leave their fields null.
            while (reader.hasMoreChildren()) {
                reader.moveDown();
                if (reader.getNodeName().equals("NTPConfig")) {
                    timeConfig.ntp.ServerIP = reader.getAttribute("ServerIP");
                    timeConfig.ntp.ServerPort = reader.getAttribute("ServerPort");
                    timeConfig.ntp.RefreshInterval = reader.getAttribute("RefreshInterval");
                } else if (reader.getNodeName().equals("SummerTime")) {
                    timeConfig.dst.Enable = reader.getAttribute("enable");
                    timeConfig.dst.Auto = reader.getAttribute("auto");
                    timeConfig.dst.Offset = reader.getAttribute("offset");
                    // The same moveDown and moveUp pairing one level deeper reads the start and
                    // end nodes inside SummerTime.
                    while (reader.hasMoreChildren()) {
                        reader.moveDown();
                        if (reader.getNodeName().equals("start")) {
                            timeConfig.dst.StartMonth = reader.getAttribute("month");
                            timeConfig.dst.StartWeek = reader.getAttribute("week");
                            timeConfig.dst.StartWeekday = reader.getAttribute("weekday");
                            timeConfig.dst.StartHour = reader.getAttribute("hour");
                        } else if (reader.getNodeName().equals("end")) {
                            timeConfig.dst.EndMonth = reader.getAttribute("month");
                            timeConfig.dst.EndWeek = reader.getAttribute("week");
                            timeConfig.dst.EndWeekday = reader.getAttribute("weekday");
                            timeConfig.dst.EndHour = reader.getAttribute("hour");
                        }
                        reader.moveUp();
                    }
                }
                reader.moveUp();
            }
            return timeConfig;
        }
    }

}
