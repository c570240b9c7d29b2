package com.brinelio.android.base;

public final class R {

	public static final class drawable {
		public static final int ic_launcher = 0x7f02014d;
	}

	public static final class layout {
		public static final int main = 0x7f0400ff;
	}

	public static final class string {
		public static final int app = 0x7f0801c6;
	}

}
