package com.torvinor.repository.entity.dto;

import com.theartofdev.edmodo.cropper.CropImage;

import d.h.b.a;

import o.a.c;
import o.a.e;

/**
 * ObjectBox 数据模型及 BoxStore 构建器
 */
public class MyObjectBox {

    /**
     * Builds the model bytes handed to the store builder. Every entity, property and index id is
     * paired with a fixed uid, and the same pairs recur in other methods of this file and in the _
     * classes, so an edit to one must be repeated everywhere it appears.
     */
    private static byte[] getModel() {
        e modelBuilder = new e();
        // The last entity id and uid must name the highest entity: 7 with 4119685191836753948L is
        // RelationDayWidgetDTO. An added entity needs a higher id, and both fields must then move
        // to it.
        modelBuilder.c = 7;
        long __lastEntityUid = 4119685191836753948L;
        modelBuilder.d = __lastEntityUid;
        // Last index id 4 and its uid are the index on DayDTO.id. The other indexes use ids 2 and
        // 3.
        modelBuilder.e = 4;
        long __lastIndexUid = 7950828942759433738L;
        modelBuilder.f = __lastIndexUid;
        // No relations are declared, so the last relation id and uid stay 0.
        modelBuilder.g = 0;
        modelBuilder.h = 0;
        // Entities are built in the same order that builder() registers their _ instances.
        buildEntityDeleteTaskDTO(modelBuilder);
        buildEntityRelationDayTagDTO(modelBuilder);
        buildEntityRelationDayWidgetDTO(modelBuilder);
        buildEntityTagDTO(modelBuilder);
        buildEntityDayDTO(modelBuilder);
        // The name string and the entity list are finished before fbb.q(9) opens the table, and
        // the writes inside it only take their offsets.
        int nameOffset27 = modelBuilder.a.h("default");
        int finish28 = modelBuilder.a(modelBuilder.b);
        a fbb = modelBuilder.a;
        fbb.q(9);
        fbb.e(1, nameOffset27, 0);
        fbb.b(0, 2, 0);
        fbb.c(2, 1, 0);
        fbb.e(3, finish28, 0);
        // These three blocks write the last entity, index and relation pairs set at the top into
        // slots 4, 5 and 7. All three fields are assigned above, so every block runs.
        Integer lastEntityId = modelBuilder.c;
        if (lastEntityId != null) {
            int id = CropImage.t(modelBuilder.a, lastEntityId, modelBuilder.d);
            a fbb29 = modelBuilder.a;
            fbb29.g(4, id, 0);
        }
        Integer lastIndexId = modelBuilder.e;
        if (lastIndexId != null) {
            int id30 = CropImage.t(modelBuilder.a, lastIndexId, modelBuilder.f);
            a fbb31 = modelBuilder.a;
            fbb31.g(5, id30, 0);
        }
        Integer lastRelationId = modelBuilder.g;
        if (lastRelationId != null) {
            int id32 = CropImage.t(modelBuilder.a, lastRelationId, modelBuilder.h);
            a fbb33 = modelBuilder.a;
            fbb33.g(7, id32, 0);
        }
        int offs = modelBuilder.a.i();
        a fbb35 = modelBuilder.a;
        int i = fbb35.c;
        fbb35.n(i, 4);
        fbb35.d(offs);
        fbb35.a_4.position(fbb35.b_3);
        fbb35.g = true;
        return modelBuilder.a.p();
    }

    /**
     * DayDTO has entity id 1. The second call records the highest property id, 47, with the same
     * uid as reminder_mode. Property ids are neither in declaration order nor contiguous, so check
     * this value before adding a property, which needs 48 or more.
     */
    private static void buildEntityDayDTO(e modelBuilder) {
        e.a entityBuilder = modelBuilder.new a("DayDTO");
        entityBuilder.d(1, 3934480568409590698L);
        entityBuilder.e(47, 1558175139805662905L);

        // The second argument of f is the stored type. Across these files, 6 goes with long, 9
        // with String, 1 with boolean and 7 with Float.
        e.b oidProperty = entityBuilder.f("oid", 6);
        oidProperty.b(1, 8940760989091373452L);
        oidProperty.a();
        // Flag 1 is set only on oid, which the _ classes build with true and use as __ID_PROPERTY.
        oidProperty.f = 1;
        e.b idProperty = entityBuilder.f("id", 9);
        idProperty.b(2, 1214384513140786052L);
        idProperty.a();
        // The id string carries flags 2080 and index id 4, the pair recorded as the last index in
        // getModel.
        idProperty.f = 2080;
        idProperty.c(4, 7950828942759433738L);
        entityBuilder.f("title", 9).b(3, 4434665337433643243L);
        entityBuilder.f("uid", 9).b(6, 143171489452122831L);

        entityBuilder.f("modify_time", 9).b(7, 3065871607145799584L);

        entityBuilder.f("create_time", 9).b(23, 1773880543039505995L);
        entityBuilder.f("target_time", 9).b(8, 4913528615806765989L);
        e.b islunarProperty = entityBuilder.f("islunar", 1);
        islunarProperty.b(21, 582359957885447003L);
        islunarProperty.a();
        islunarProperty.f = 4;
        entityBuilder.f("end_time", 9).b(45, 7560573150072927628L);

        e.b modifyNumProperty = entityBuilder.f("modify_num", 5);
        modifyNumProperty.b(9, 5416240077455649076L);
        modifyNumProperty.a();
        modifyNumProperty.f = 4;
        e.b isdeleteProperty = entityBuilder.f("isdelete", 1);
        isdeleteProperty.b(10, 1473311055449329915L);
        isdeleteProperty.a();
        isdeleteProperty.f = 4;
        e.b colorTypeProperty = entityBuilder.f("color_type", 5);
        colorTypeProperty.b(12, 6828021520035990129L);
        colorTypeProperty.a();
        colorTypeProperty.f = 4;
        entityBuilder.f("remark", 9).b(13, 1130700708316459519L);
        e.b isarchivedProperty = entityBuilder.f("isarchived", 1);
        isarchivedProperty.b(17, 157515508051263496L);
        isarchivedProperty.a();
        isarchivedProperty.f = 4;
        e.b recycleProperty = entityBuilder.f("recycle", 5);
        recycleProperty.b(22, 8879179715172534518L);
        recycleProperty.a();
        recycleProperty.f = 4;
        e.b recycleNumProperty = entityBuilder.f("recycle_num", 5);
        recycleNumProperty.b(29, 8965965350047663010L);
        recycleNumProperty.a();
        recycleNumProperty.f = 2;
        e.b syncProperty = entityBuilder.f("sync", 1);
        syncProperty.b(20, 8602207425488208742L);
        syncProperty.a();
        syncProperty.f = 4;
        e.b showNotificationProperty = entityBuilder.f("show_notification", 1);
        showNotificationProperty.b(26, 3763061670967226586L);
        showNotificationProperty.a();
        showNotificationProperty.f = 4;
        e.b istopProperty = entityBuilder.f("istop", 1);
        istopProperty.b(27, 7382491616710682902L);
        istopProperty.a();
        istopProperty.f = 2;
        e.b isremindProperty = entityBuilder.f("isremind", 1);
        isremindProperty.b(28, 4415518135852583275L);
        isremindProperty.a();
        isremindProperty.f = 2;
        e.b advancedDaysProperty = entityBuilder.f("advanced_days", 5);
        advancedDaysProperty.b(30, 1398404330758672672L);
        advancedDaysProperty.a();
        advancedDaysProperty.f = 2;
        e.b reminderModeProperty = entityBuilder.f("reminder_mode", 5);
        reminderModeProperty.b(47, 1558175139805662905L);
        reminderModeProperty.a();
        reminderModeProperty.f = 2;
        entityBuilder.f("reminder_time", 9).b(31, 4610056317215400215L);

        entityBuilder.f("reminder_special", 9).b(41, 148299256677468244L);
        entityBuilder.f("cover_url", 9).b(33, 4054965721579334379L);
        e.b recycleEndNumProperty = entityBuilder.f("recycle_end_num", 5);
        recycleEndNumProperty.b(34, 1303900886526740757L);
        recycleEndNumProperty.a();
        recycleEndNumProperty.f = 2;
        entityBuilder.f("recycle_end_date", 9).b(35, 8791937991880277573L);
        e.b hideDesktopProperty = entityBuilder.f("hide_desktop", 1);
        hideDesktopProperty.b(37, 7882615585306114221L);
        hideDesktopProperty.a();
        hideDesktopProperty.f = 2;
        e.b weightProperty = entityBuilder.f("weight", 5);
        weightProperty.b(38, 7997080278460348788L);
        weightProperty.a();
        weightProperty.f = 2;
        entityBuilder.f("background_url", 9).b(39, 6305438959501856786L);
        e.b leftDayFormatProperty = entityBuilder.f("left_day_format", 5);
        leftDayFormatProperty.b(42, 563928440234206642L);
        leftDayFormatProperty.a();
        leftDayFormatProperty.f = 2;
        entityBuilder.f("cover_setting", 9).b(43, 6324955429040887412L);
        entityBuilder.f("background_setting", 9).b(44, 4168142793394323310L);
        entityBuilder.c();
    }


    /**
     * DeleteTaskDTO has entity id 5 and highest property id 6, which is tid. Its id is indexed
     * with index id 2.
     */
    private static void buildEntityDeleteTaskDTO(e modelBuilder) {
        e.a entityBuilder = modelBuilder.new a("DeleteTaskDTO");
        entityBuilder.d(5, 6200724350977427210L);
        entityBuilder.e(6, 4910485991381141240L);

        e.b oidProperty = entityBuilder.f("oid", 6);
        oidProperty.b(1, 678488240186719843L);
        oidProperty.a();
        oidProperty.f = 1;
        e.b idProperty = entityBuilder.f("id", 9);
        idProperty.b(3, 3910777837037494629L);
        idProperty.a();
        idProperty.f = 2080;
        idProperty.c(2, 4688060059023708737L);
        entityBuilder.f("did", 9).b(5, 7747104666220470971L);
        entityBuilder.f("tid", 9).b(6, 4910485991381141240L);
        e.b typeProperty = entityBuilder.f("type", 5);
        typeProperty.b(4, 6750677537907969622L);
        typeProperty.a();
        typeProperty.f = 4;
        entityBuilder.c();
    }

    /**
     * RelationDayTagDTO has entity id 4 and highest property id 8, which is sync. Ids 3, 4, 5 and
     * 8 must equal the third argument of the matching properties in RelationDayTagDTO_.
     */
    private static void buildEntityRelationDayTagDTO(e modelBuilder) {
        e.a entityBuilder = modelBuilder.new a("RelationDayTagDTO");
        entityBuilder.d(4, 9192205745020422703L);
        entityBuilder.e(8, 3705309035580863652L);

        e.b oidProperty = entityBuilder.f("oid", 6);
        oidProperty.b(1, 1060819226985403984L);
        oidProperty.a();
        oidProperty.f = 1;
        entityBuilder.f("uid", 9).b(3, 8443313681454826683L);

        entityBuilder.f("did", 9).b(4, 6609904326033091936L);

        entityBuilder.f("tid", 9).b(5, 4820740353724561903L);
        e.b syncProperty = entityBuilder.f("sync", 1);
        syncProperty.b(8, 3705309035580863652L);
        syncProperty.a();
        syncProperty.f = 4;
        entityBuilder.c();
    }

    /**
     * RelationDayWidgetDTO has entity id 7, which is also the last entity id in getModel. Its
     * highest property id, 16, belongs to uid.
     */
    private static void buildEntityRelationDayWidgetDTO(e modelBuilder) {
        e.a entityBuilder = modelBuilder.new a("RelationDayWidgetDTO");
        entityBuilder.d(7, 4119685191836753948L);
        entityBuilder.e(16, 4857075603011849786L);
        e.b oidProperty = entityBuilder.f("oid", 6);
        oidProperty.b(1, 3043264332509342998L);
        oidProperty.a();
        oidProperty.f = 1;
        entityBuilder.f("did", 9).b(2, 2687867627520264998L);
        e.b widProperty = entityBuilder.f("wid", 6);
        widProperty.b(3, 7150977647648164386L);
        widProperty.a();
        // wid uses flags 44 and index id 3, unlike the wrapper-typed properties below.
        widProperty.f = 44;
        widProperty.c(3, 8037550760840238428L);
        entityBuilder.f("uid", 9).b(16, 4857075603011849786L);
        e.b typeProperty = entityBuilder.f("type", 6);
        typeProperty.b(9, 5609593367685838906L);
        typeProperty.a();
        // Flag 2 goes on every property whose field in RelationDayWidgetDTO_ is a wrapper class
        // (Long, Boolean or Float). RelationDayTagDTO's primitive sync gets 4.
        typeProperty.f = 2;
        e.b isCornerRoundProperty = entityBuilder.f("isCornerRound", 1);
        isCornerRoundProperty.b(10, 2085744325365780141L);
        isCornerRoundProperty.a();
        isCornerRoundProperty.f = 2;
        entityBuilder.f("backgroundColor", 9).b(11, 6397867497431431313L);
        entityBuilder.f("textColor", 9).b(12, 2910318701512857219L);
        e.b textSizeProperty = entityBuilder.f("textSize", 7);
        textSizeProperty.b(13, 6207329328662878073L);
        textSizeProperty.a();
        textSizeProperty.f = 2;
        e.b showDateProperty = entityBuilder.f("showDate", 1);
        showDateProperty.b(14, 6103837237260219220L);
        showDateProperty.a();
        showDateProperty.f = 2;
        e.b showCoverProperty = entityBuilder.f("showCover", 1);
        showCoverProperty.b(15, 2677283332392281623L);
        showCoverProperty.a();
        showCoverProperty.f = 2;
        entityBuilder.c();
    }

    /**
     * TagDTO has entity id 2 and highest property id 12, which is weight. Its id property has no
     * index, unlike those of DayDTO and DeleteTaskDTO.
     */
    private static void buildEntityTagDTO(e modelBuilder) {
        e.a entityBuilder = modelBuilder.new a("TagDTO");
        entityBuilder.d(2, 4965408810928285566L);
        entityBuilder.e(12, 3505267058847283602L);
        e.b oidProperty = entityBuilder.f("oid", 6);
        oidProperty.b(1, 7463229148664810913L);
        oidProperty.a();
        oidProperty.f = 1;
        entityBuilder.f("id", 9).b(2, 4962579145085394217L);
        entityBuilder.f("name", 9).b(3, 3642146904507560644L);

        entityBuilder.f("uid", 9).b(7, 2828336853048896611L);
        entityBuilder.f("create_time", 9).b(8, 36559484019176215L);

        entityBuilder.f("modify_time", 9).b(4, 8508626276399891166L);

        e.b modifyNumProperty = entityBuilder.f("modify_num", 5);
        modifyNumProperty.b(5, 5445639136580443630L);
        modifyNumProperty.a();
        modifyNumProperty.f = 4;
        e.b syncProperty = entityBuilder.f("sync", 1);
        syncProperty.b(11, 3405763373883906492L);
        syncProperty.a();
        syncProperty.f = 4;
        e.b weightProperty = entityBuilder.f("weight", 5);
        weightProperty.b(12, 3505267058847283602L);
        weightProperty.a();
        weightProperty.f = 2;
        entityBuilder.c();
    }


    /**
     * 创建注册了所有实体的 BoxStore 构建器
     */
    public static c builder() {
        // Registers every entity built in getModel, in the same order. An entity added to the
        // model must also be added here.
        c boxStoreBuilder = new c(getModel());
        boxStoreBuilder.f.add(DeleteTaskDTO_.__INSTANCE);
        boxStoreBuilder.f.add(RelationDayTagDTO_.__INSTANCE);
        boxStoreBuilder.f.add(RelationDayWidgetDTO_.__INSTANCE);
        boxStoreBuilder.f.add(TagDTO_.__INSTANCE);
        boxStoreBuilder.f.add(DayDTO_.__INSTANCE);
        return boxStoreBuilder;
    }
}
