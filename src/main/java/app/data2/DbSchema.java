/*
 * Holds the table and column names for the four tables that DbHelper creates, with one nested
 * holder for each table name and one for each table's column names. DbHelper builds its create
 * statements from these constants. EventDbService and MessageDbService spell the same names as
 * string literals, so renaming a constant here means changing those literals as well.
 */
package app.data2;

public interface DbSchema {
	public interface MessageTable {
		public static final String NAME = "messages";
	}

	public interface MessageColumns {

		/**
		 * _ID is the autoincrement row key used for ordering and for oldest-row deletes. ID holds
		 * the message's own id and is declared UNIQUE.
		 */
		public static final String _ID = "_id";
		public static final String ID = "id";
		/**
		 * Declared LONG, which gives numeric affinity. MessageDbService compares it against a
		 * quoted or bound string, and SQLite converts that string to a number before comparing.
		 */
		public static final String RECEIVE_USER_ID = "receiveUserId";
		public static final String CONTENT = "content";
		public static final String CREATE_DATE = "createDate";
		public static final String TYPE_CD = "typeCd";
		public static final String UPDATE_DATE = "updateDate";
		public static final String BATCH_CODE = "batchCode";
		public static final String TITLE = "title";
		public static final String DYNAMIC_TABLE_NAME = "dynamicTableName";
		/**
		 * Stores the list type the caller passes to MessageDbService. It is separate from TYPE_CD,
		 * which comes from the message itself.
		 */
		public static final String TYPE = "type";
		public static final String RICHTEXT_CONTENT = "richtextContent";
		/**
		 * Integer flags copied straight from the message bean.
		 */
		public static final String IS_RICHTEXT = "isrichtext";
		public static final String IS_COVER = "iscover";
		public static final String COVER_PIC = "coverPic";
	}

	public interface UrlTable {
		public static final String NAME = "url";
	}

	public interface UrlColumns {

		public static final String _ID = "_id";
		/**
		 * Required to be non-null but not unique in the url table.
		 */
		public static final String ID = "id";
		public static final String CODE = "code";
		public static final String URL = "url";
		public static final String TYPE = "type";
		public static final String LABEL = "label";
		public static final String GROUP_CODE = "groupCode";
		public static final String DISP_ORDER = "dispOrder";
		public static final String IS_LOGIN = "isLogin";
		public static final String IS_PARAM = "isParam";
		public static final String ICON_URL = "iconUrl";
		public static final String GROUPS = "groups";
		public static final String GROUPS_NAME = "groupsname";
		public static final String IS_EXTERNAL = "isExternal";
	}

	public interface VersionTable {
		public static final String NAME = "version";
	}

	public interface VersionColumns {
		public static final String _ID = "_id";
		public static final String VERSION_NAME = "versionName";
		/**
		 * Both version columns are created NOT NULL.
		 */
		public static final String VERSION_NUM = "versionNum";
	}

	public interface EventTable {
		public static final String NAME = "events";
	}

	public interface EventColumns {
		/**
		 * Unlike the other tables, ID here is the autoincrement primary key itself, and
		 * EventDbService.delete removes rows by it.
		 */
		public static final String ID = "id";// 原id
		public static final String EVENT_ID = "event_id";// 事件ID
		public static final String EVENT_TYPE = "event_type";// 事件类型
		public static final String EVENT_NAME = "event_name";// 事件名称
		public static final String DEVICE_ID = "device_id";// 设备ID
		public static final String USER_ID = "user_id";// 用户ID
		public static final String SESSION_ID = "session_id";// 会话ID
		public static final String PLATFORM = "platform";// 平台
		public static final String NETWORK = "network";// 网络类型
		public static final String MCCMNC = "mccmnc";// 运营商
		public static final String APP_VERSION = "app_version";// 应用版本
		public static final String CHANNEL = "channel";// 渠道
		public static final String CITY = "city";// 所在城市代码
		public static final String CITY_NAME = "city_name";// 所在城市名
		public static final String OS = "os";// 机型
		public static final String OV = "ov";// 终端系统版本
		/**
		 * EventDbService.query sorts on this to return the oldest events first.
		 */
		public static final String UTC_DATE = "utc_date";// 事件时间戳
		public static final String BEGIN_DATE = "begin_date";// 事件开始时间
		public static final String EXAM_TOTAL = "exam_total";// 用户题库总量
	}

}
