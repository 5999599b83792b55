package com.torvevia.framework.federation.common;
