package com.code.model;

import java.util.List;

/**
 * Reply of the Medicine service; "medicines" holds the Medicine list.
 */
public class MedicineResponse extends Response {

    private List<Medicine> medicines;

    public List<Medicine> getMedicines() {
        return medicines;
    }

    public void setMedicines(List<Medicine> medicines) {
        this.medicines = medicines;
    }
}
