/*
 * Declares the stored schema of five entity types and hands it to ObjectBox. getModel passes one
 * shared ModelBuilder through a build method per entity. Each method opens its entity, adds
 * properties with id and uid pairs, and closes it with entityDone before the next one starts.
 * build then turns the whole model into bytes. builder wraps those bytes in a BoxStoreBuilder and
 * registers each entity's metadata singleton, whose entity and property ids have to equal the ones
 * declared here.
 */
package com.torvinor.repository.entity.dto;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * ObjectBox 数据模型及 BoxStore 构建器
 */
public class MyObjectBox {

    /**
     * Returns the model as bytes. The last-id markers repeat the highest ids in use together with
     * their uids: entity 7 with uid 4119685191836753948 is RelationDayWidgetDTO, and index 4 with
     * uid 7950828942759433738 is the index on DayDTO.id. The relation marker is 0 because no
     * relations are declared.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(7, 4119685191836753948L);
        modelBuilder.lastIndexId(4, 7950828942759433738L);
        modelBuilder.lastRelationId(0, 0L);
        // All builders share one ModelBuilder, so each must reach entityDone before the next calls
        // entity. The call order here matches the registration order in builder.
        buildEntityDeleteTaskDTO(modelBuilder);
        buildEntityRelationDayTagDTO(modelBuilder);
        buildEntityRelationDayWidgetDTO(modelBuilder);
        buildEntityTagDTO(modelBuilder);
        buildEntityDayDTO(modelBuilder);
        return modelBuilder.build();
    }

    /**
     * Declares DayDTO as entity 1. lastPropertyId 47 carries the same uid as reminder_mode, the
     * highest property id here. Ids do not follow the order of declaration: create_time is 23
     * while target_time, declared after it, is 8. A property added with id 48 would need this
     * marker raised to 48 and its uid.
     */
    private static void buildEntityDayDTO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DayDTO");
        entityBuilder.id(1, 3934480568409590698L);
        entityBuilder.lastPropertyId(47, 1558175139805662905L);

        // The second argument of property is the stored type. Across these files, 6 goes with long, 9
        // with String, 1 with boolean and 7 with Float.
        ModelBuilder.PropertyBuilder oidProperty = entityBuilder.property("oid", 6);
        oidProperty.id(1, 8940760989091373452L);
        oidProperty.flags(1);
        // The string id gets its own index, index 4, with flags 2080. DeleteTaskDTO declares its
        // id the same way, while TagDTO's id property has neither flags nor an index.
        ModelBuilder.PropertyBuilder idProperty = entityBuilder.property("id", 9);
        idProperty.id(2, 1214384513140786052L);
        idProperty.flags(2080);
        idProperty.indexId(4, 7950828942759433738L);
        // Plain string properties are declared with only an id and uid, without flags or an index.
        entityBuilder.property("title", 9).id(3, 4434665337433643243L);
        entityBuilder.property("uid", 9).id(6, 143171489452122831L);

        entityBuilder.property("modify_time", 9).id(7, 3065871607145799584L);

        entityBuilder.property("create_time", 9).id(23, 1773880543039505995L);
        entityBuilder.property("target_time", 9).id(8, 4913528615806765989L);
        ModelBuilder.PropertyBuilder islunarProperty = entityBuilder.property("islunar", 1);
        islunarProperty.id(21, 582359957885447003L);
        islunarProperty.flags(4);
        entityBuilder.property("end_time", 9).id(45, 7560573150072927628L);

        ModelBuilder.PropertyBuilder modifyNumProperty = entityBuilder.property("modify_num", 5);
        modifyNumProperty.id(9, 5416240077455649076L);
        modifyNumProperty.flags(4);
        ModelBuilder.PropertyBuilder isdeleteProperty = entityBuilder.property("isdelete", 1);
        isdeleteProperty.id(10, 1473311055449329915L);
        isdeleteProperty.flags(4);
        ModelBuilder.PropertyBuilder colorTypeProperty = entityBuilder.property("color_type", 5);
        colorTypeProperty.id(12, 6828021520035990129L);
        colorTypeProperty.flags(4);
        entityBuilder.property("remark", 9).id(13, 1130700708316459519L);
        ModelBuilder.PropertyBuilder isarchivedProperty = entityBuilder.property("isarchived", 1);
        isarchivedProperty.id(17, 157515508051263496L);
        isarchivedProperty.flags(4);
        ModelBuilder.PropertyBuilder recycleProperty = entityBuilder.property("recycle", 5);
        recycleProperty.id(22, 8879179715172534518L);
        recycleProperty.flags(4);
        ModelBuilder.PropertyBuilder recycleNumProperty = entityBuilder.property("recycle_num", 5);
        recycleNumProperty.id(29, 8965965350047663010L);
        recycleNumProperty.flags(2);
        ModelBuilder.PropertyBuilder syncProperty = entityBuilder.property("sync", 1);
        syncProperty.id(20, 8602207425488208742L);
        syncProperty.flags(4);
        ModelBuilder.PropertyBuilder showNotificationProperty = entityBuilder.property("show_notification", 1);
        showNotificationProperty.id(26, 3763061670967226586L);
        showNotificationProperty.flags(4);
        ModelBuilder.PropertyBuilder istopProperty = entityBuilder.property("istop", 1);
        istopProperty.id(27, 7382491616710682902L);
        istopProperty.flags(2);
        ModelBuilder.PropertyBuilder isremindProperty = entityBuilder.property("isremind", 1);
        isremindProperty.id(28, 4415518135852583275L);
        isremindProperty.flags(2);
        ModelBuilder.PropertyBuilder advancedDaysProperty = entityBuilder.property("advanced_days", 5);
        advancedDaysProperty.id(30, 1398404330758672672L);
        advancedDaysProperty.flags(2);
        ModelBuilder.PropertyBuilder reminderModeProperty = entityBuilder.property("reminder_mode", 5);
        reminderModeProperty.id(47, 1558175139805662905L);
        reminderModeProperty.flags(2);
        entityBuilder.property("reminder_time", 9).id(31, 4610056317215400215L);

        entityBuilder.property("reminder_special", 9).id(41, 148299256677468244L);
        entityBuilder.property("cover_url", 9).id(33, 4054965721579334379L);
        ModelBuilder.PropertyBuilder recycleEndNumProperty = entityBuilder.property("recycle_end_num", 5);
        recycleEndNumProperty.id(34, 1303900886526740757L);
        recycleEndNumProperty.flags(2);
        entityBuilder.property("recycle_end_date", 9).id(35, 8791937991880277573L);
        ModelBuilder.PropertyBuilder hideDesktopProperty = entityBuilder.property("hide_desktop", 1);
        hideDesktopProperty.id(37, 7882615585306114221L);
        hideDesktopProperty.flags(2);
        ModelBuilder.PropertyBuilder weightProperty = entityBuilder.property("weight", 5);
        weightProperty.id(38, 7997080278460348788L);
        weightProperty.flags(2);
        entityBuilder.property("background_url", 9).id(39, 6305438959501856786L);
        ModelBuilder.PropertyBuilder leftDayFormatProperty = entityBuilder.property("left_day_format", 5);
        leftDayFormatProperty.id(42, 563928440234206642L);
        leftDayFormatProperty.flags(2);
        entityBuilder.property("cover_setting", 9).id(43, 6324955429040887412L);
        entityBuilder.property("background_setting", 9).id(44, 4168142793394323310L);
        // DayDTO is closed here, and getModel calls this builder last, after TagDTO.
        entityBuilder.entityDone();
    }


    /**
     * Declares DeleteTaskDTO as entity 5. lastPropertyId 6 is the pair used by tid, and the
     * indexed string id uses index 2, the lowest index id in the model.
     */
    private static void buildEntityDeleteTaskDTO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DeleteTaskDTO");
        entityBuilder.id(5, 6200724350977427210L);
        entityBuilder.lastPropertyId(6, 4910485991381141240L);

        ModelBuilder.PropertyBuilder oidProperty = entityBuilder.property("oid", 6);
        oidProperty.id(1, 678488240186719843L);
        oidProperty.flags(1);
        ModelBuilder.PropertyBuilder idProperty = entityBuilder.property("id", 9);
        idProperty.id(3, 3910777837037494629L);
        idProperty.flags(2080);
        idProperty.indexId(2, 4688060059023708737L);
        entityBuilder.property("did", 9).id(5, 7747104666220470971L);
        entityBuilder.property("tid", 9).id(6, 4910485991381141240L);
        ModelBuilder.PropertyBuilder typeProperty = entityBuilder.property("type", 5);
        typeProperty.id(4, 6750677537907969622L);
        typeProperty.flags(4);
        entityBuilder.entityDone();
    }

    /**
     * Declares RelationDayTagDTO as entity 4. Its property ids are oid 1, uid 3, did 4, tid 5 and
     * sync 8. RelationDayTagDTO_ passes these same ids to its Property objects and the cursor
     * writes under them, so a change here has to be made in all three places.
     */
    private static void buildEntityRelationDayTagDTO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("RelationDayTagDTO");
        entityBuilder.id(4, 9192205745020422703L);
        entityBuilder.lastPropertyId(8, 3705309035580863652L);

        ModelBuilder.PropertyBuilder oidProperty = entityBuilder.property("oid", 6);
        oidProperty.id(1, 1060819226985403984L);
        oidProperty.flags(1);
        entityBuilder.property("uid", 9).id(3, 8443313681454826683L);

        entityBuilder.property("did", 9).id(4, 6609904326033091936L);

        entityBuilder.property("tid", 9).id(5, 4820740353724561903L);
        ModelBuilder.PropertyBuilder syncProperty = entityBuilder.property("sync", 1);
        syncProperty.id(8, 3705309035580863652L);
        syncProperty.flags(4);
        entityBuilder.entityDone();
    }

    /**
     * Declares RelationDayWidgetDTO as entity 7, the entity named by lastEntityId. wid is the only
     * numeric property with an index (index 3), and its flags of 44 appear nowhere else. uid is
     * declared fourth yet takes id 16, which is why lastPropertyId is 16.
     */
    private static void buildEntityRelationDayWidgetDTO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("RelationDayWidgetDTO");
        entityBuilder.id(7, 4119685191836753948L);
        entityBuilder.lastPropertyId(16, 4857075603011849786L);
        ModelBuilder.PropertyBuilder oidProperty = entityBuilder.property("oid", 6);
        oidProperty.id(1, 3043264332509342998L);
        oidProperty.flags(1);
        entityBuilder.property("did", 9).id(2, 2687867627520264998L);
        ModelBuilder.PropertyBuilder widProperty = entityBuilder.property("wid", 6);
        widProperty.id(3, 7150977647648164386L);
        widProperty.flags(44);
        widProperty.indexId(3, 8037550760840238428L);
        entityBuilder.property("uid", 9).id(16, 4857075603011849786L);
        ModelBuilder.PropertyBuilder typeProperty = entityBuilder.property("type", 6);
        typeProperty.id(9, 5609593367685838906L);
        typeProperty.flags(2);
        ModelBuilder.PropertyBuilder isCornerRoundProperty = entityBuilder.property("isCornerRound", 1);
        isCornerRoundProperty.id(10, 2085744325365780141L);
        isCornerRoundProperty.flags(2);
        entityBuilder.property("backgroundColor", 9).id(11, 6397867497431431313L);
        entityBuilder.property("textColor", 9).id(12, 2910318701512857219L);
        // textSize is the only property of type 7, and the cursor sends it through its float slot.
        ModelBuilder.PropertyBuilder textSizeProperty = entityBuilder.property("textSize", 7);
        textSizeProperty.id(13, 6207329328662878073L);
        textSizeProperty.flags(2);
        ModelBuilder.PropertyBuilder showDateProperty = entityBuilder.property("showDate", 1);
        showDateProperty.id(14, 6103837237260219220L);
        showDateProperty.flags(2);
        ModelBuilder.PropertyBuilder showCoverProperty = entityBuilder.property("showCover", 1);
        showCoverProperty.id(15, 2677283332392281623L);
        showCoverProperty.flags(2);
        entityBuilder.entityDone();
    }

    /**
     * Declares TagDTO as entity 2. Its id string is a plain property without an index, and
     * lastPropertyId 12 is the pair used by weight.
     */
    private static void buildEntityTagDTO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TagDTO");
        entityBuilder.id(2, 4965408810928285566L);
        entityBuilder.lastPropertyId(12, 3505267058847283602L);
        ModelBuilder.PropertyBuilder oidProperty = entityBuilder.property("oid", 6);
        oidProperty.id(1, 7463229148664810913L);
        oidProperty.flags(1);
        entityBuilder.property("id", 9).id(2, 4962579145085394217L);
        entityBuilder.property("name", 9).id(3, 3642146904507560644L);

        entityBuilder.property("uid", 9).id(7, 2828336853048896611L);
        entityBuilder.property("create_time", 9).id(8, 36559484019176215L);

        entityBuilder.property("modify_time", 9).id(4, 8508626276399891166L);

        ModelBuilder.PropertyBuilder modifyNumProperty = entityBuilder.property("modify_num", 5);
        modifyNumProperty.id(5, 5445639136580443630L);
        modifyNumProperty.flags(4);
        ModelBuilder.PropertyBuilder syncProperty = entityBuilder.property("sync", 1);
        syncProperty.id(11, 3405763373883906492L);
        syncProperty.flags(4);
        ModelBuilder.PropertyBuilder weightProperty = entityBuilder.property("weight", 5);
        weightProperty.id(12, 3505267058847283602L);
        weightProperty.flags(2);
        entityBuilder.entityDone();
    }


    /**
     * 创建注册了所有实体的 BoxStore 构建器
     */
    public static BoxStoreBuilder builder() {
        // The model bytes and the registered metadata must agree: RelationDayTagDTO_ reports
        // entity id 4 and RelationDayWidgetDTO_ reports 7, the same ids getModel declares. The
        // builder is returned without calling build, so the caller can still set options first.
        BoxStoreBuilder boxStoreBuilder = new BoxStoreBuilder(getModel());
        boxStoreBuilder.entity(DeleteTaskDTO_.__INSTANCE);
        boxStoreBuilder.entity(RelationDayTagDTO_.__INSTANCE);
        boxStoreBuilder.entity(RelationDayWidgetDTO_.__INSTANCE);
        boxStoreBuilder.entity(TagDTO_.__INSTANCE);
        boxStoreBuilder.entity(DayDTO_.__INSTANCE);
        return boxStoreBuilder;
    }
}
