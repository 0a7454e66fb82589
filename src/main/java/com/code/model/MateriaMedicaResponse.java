/*
 * Extends Response with a list of MateriaMedica entries, which stays null until setMateriaMedicas
 * assigns one.
 */
package com.code.model;

import java.util.List;

public class MateriaMedicaResponse extends Response{
    private List<MateriaMedica> materiaMedicas;

    public List<MateriaMedica> getMateriaMedicas() {
        return materiaMedicas;
    }

    public void setMateriaMedicas(List<MateriaMedica> materiaMedicas) {
        this.materiaMedicas = materiaMedicas;
    }
}
