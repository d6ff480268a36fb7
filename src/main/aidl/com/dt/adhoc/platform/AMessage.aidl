package com.dt.adhoc.platform;

parcelable AMessage;
