package com.Fentelio.FentelioBr;

public final class BuildConfig {
}
