package br.com.dortazo;

public final class R {
    private R() {
    }

}
