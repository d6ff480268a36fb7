package com.dt.adhoc.service.struct;

parcelable FhFreqInfo;
